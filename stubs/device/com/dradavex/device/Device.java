// Device stand-in: the Android device the program runs on, hosted by Robolectric. It reports the Dalvik VM the
// engine looks for and an OpenGL ES 2.0 GPU, starts an activity as Android does, and plays the GL thread's part.
package com.dradavex.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

public class Device {
	/** Starts the activity (created, started, resumed and shown) with its GL surface. */
	public static <T extends Activity> ActivityController<T> start(Class<T> activityClass) {
		System.setProperty("java.vm.name", "Dalvik");
		ConfigurationInfo gpu = new ConfigurationInfo();
		gpu.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setDeviceConfigurationInfo(gpu);
		ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
		GlThread.surface();
		return controller;
	}
}
