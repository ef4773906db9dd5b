package com.dradavex.morewood;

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

	/** Starts the game (first call of the JVM) and plays its first frames. */
	static PlayContext start() {
		if (play == null) {
			activity = Device.start(MWActivity.class).get();
			GlThread.frames(3);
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
}
