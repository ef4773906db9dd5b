// Device stand-in: the Android device the program runs on, hosted by Robolectric. It reports the Dalvik VM the
// engine looks for and an OpenGL ES 2.0 GPU, starts an activity as Android does, and plays the GL thread's part.
package com.dradavex.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.graphics.AndroidRenderer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

public class Device {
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

	/** A key pressed and released on the current activity. */
	public static void key(int keyCode) {
		Activity activity = (Activity) Z.app;
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}
}
