package com.dradavex.morewood;

import android.view.View;
import android.view.ViewGroup;

import com.dradavex.device.Device;
import com.dradavex.device.GlThread;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.ui.UIElement;

import java.lang.reflect.Field;

/** The game as the tests run it: MWActivity started on the device once per JVM, and taps on its elements. */
class App {
	static MWActivity activity;
	static PlayContext play;

	/**
	 * Starts the game and plays its first frames. Robolectric gives each test a new application, so each test starts
	 * the activity again; the engine and the game stay from the first start of the JVM, as on a recreated activity.
	 */
	static PlayContext start() {
		activity = Device.start(MWActivity.class).get();
		GlThread.frames(3);
		if (play == null) {
			try {
				Field field = MWActivity.class.getDeclaredField("playContext");
				field.setAccessible(true);
				play = (PlayContext) field.get(activity);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		return play;
	}

	/** A tap in the middle of the named element of the screen, then a frame for the messages. */
	static void tap(String screen, String element) {
		UIElement e = play.ui.getScreen(screen).getElementByName(element);
		Rect bounds = e.getBounds(PlayContext.viewport);
		Device.tap(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
		GlThread.frames(1);
	}

	/** A tap in the wood, below the buttons. */
	static void tapWood() {
		Device.tap(400, 300);
	}

	static boolean shown(String screen) {
		return play.ui.getScreen(screen).isEnabled();
	}

	/** Plays frames until no run is on. */
	static void finishRun() {
		for (int i = 0; i < 1800 && play.game.running; i++)
			GlThread.frames(1);
	}

	/** Plays a whole run: a touch starts it, frames until a log ends it. */
	static void playRun() {
		finishRun();
		tapWood();
		finishRun();
	}

	/** The ad banner: the view added after the renderer's. */
	static View banner() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return ((ViewGroup) content.getChildAt(0)).getChildAt(1);
	}
}
