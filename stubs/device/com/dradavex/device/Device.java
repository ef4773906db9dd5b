// Device stand-in: the Android device the program runs on, hosted by Robolectric. It reports the Dalvik VM the
// engine looks for and an OpenGL ES 2.0 GPU, starts an activity as Android does, and plays the GL thread's part.
// Run as a test (README, Start), it starts the game and plays the input script named by -Ddevice.input.
package com.dradavex.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dradavex.morewood.MWActivity;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.graphics.AndroidRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowInputEvent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Device {
	/**
	 * Starts the game and plays the script, one step a line, each echoed: "frames N" (N frames at 60 a second),
	 * "tap X Y" (press and release at surface pixel X,Y), "key back". Without a script it plays one second.
	 */
	@Test
	public void start() throws IOException {
		String input = System.getProperty("device.input", "");
		List<String> steps = input.isEmpty() ? Arrays.asList("frames 60") : Files.readAllLines(Paths.get(input));
		start(MWActivity.class);
		for (String step : steps) {
			String[] words = step.trim().split("\\s+");
			if (words[0].isEmpty() || words[0].startsWith("#"))
				continue;
			System.out.println("device: " + step.trim());
			if (words[0].equals("frames"))
				GlThread.frames(Integer.parseInt(words[1]));
			else if (words[0].equals("tap"))
				tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
			else if (step.trim().equals("key back"))
				key(KeyEvent.KEYCODE_BACK);
			else
				throw new IllegalArgumentException("unknown step: " + step);
		}
	}

	/** Starts the activity (created, started, resumed and shown) with its GL surface. */
	public static <T extends Activity> ActivityController<T> start(Class<T> activityClass) {
		System.setProperty("java.vm.name", "Dalvik");
		Media.install();
		ConfigurationInfo gpu = new ConfigurationInfo();
		gpu.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setDeviceConfigurationInfo(gpu);
		ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
		GlThread.surface();
		return controller;
	}

	/** A finger goes down, moves or goes up (MotionEvent's action) at surface pixel x,y of the renderer's view. */
	public static void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		((AndroidRenderer) Z.renderer).getView().dispatchTouchEvent(event);
		event.recycle();
	}

	/** Press, a frame, release, a frame. */
	public static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		GlThread.frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		GlThread.frames(1);
	}

	/** A key of the device's built-in keys pressed and released on the current activity. */
	public static void key(int keyCode) {
		Activity activity = (Activity) Z.app;
		activity.dispatchKeyEvent(keyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(keyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** An event of the device's built-in keys, which come from its virtual keyboard. */
	static KeyEvent keyEvent(int action, int keyCode) {
		long now = SystemClock.uptimeMillis();
		KeyEvent event = new KeyEvent(now, now, action, keyCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0);
		((ShadowInputEvent) Shadow.extract(event)).setDevice(ShadowInputDevice.makeInputDeviceNamed("Virtual"));
		return event;
	}
}
