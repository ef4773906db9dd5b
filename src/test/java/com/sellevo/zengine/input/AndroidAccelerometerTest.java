/*
 * Checks, under Robolectric, that accelerometer readings posted through the platform's
 * SensorManager reach the engine's input layer unchanged. The sensor is registered with the shadow
 * manager before Device.start, so the engine can find it while it starts. One synthetic event then
 * carries three values, and each axis is read back from Z.input's Accelerometer.
 */
package com.sellevo.zengine.input;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.dradavex.device.Device;
import com.sellevo.zengine.EngineActivity;
import com.sellevo.zengine.core.Z;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AndroidAccelerometerTest {
	@Test
	public void readingsReachTheEngine() {
		// the device has an accelerometer before the game starts
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(sensor);
		Device.start(EngineActivity.class);

		// The event goes to the listeners registered with the manager, and the values are read
		// right after, without running a frame.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { 1.5f, -9.8f, 0.25f }).build());
		Accelerometer accelerometer = Z.input.getAccelerometer();
		// A delta of 0 demands exact equality, so each value must pass through unscaled and on its
		// own axis.
		assertEquals(1.5f, accelerometer.getX(), 0);
		assertEquals(-9.8f, accelerometer.getY(), 0);
		assertEquals(0.25f, accelerometer.getZ(), 0);
	}
}
