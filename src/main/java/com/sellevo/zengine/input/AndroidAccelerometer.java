/*
 * Reads the device's first accelerometer through Android's SensorManager and exposes its latest
 * readings through the Accelerometer getters. The constructor gets the sensor service from the
 * application held in Z.app and registers an anonymous listener. That listener copies each
 * accelerometer event into a shared three-element array, which getX, getY and getZ read directly.
 */
package com.sellevo.zengine.input;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.sellevo.zengine.core.AndroidApplication;
import com.sellevo.zengine.core.GooglePlayApplication;
import com.sellevo.zengine.core.Z;

public class AndroidAccelerometer implements Accelerometer {
    /**
     * Written by the sensor listener and read by the getters; Java zero-fills it, so every getter
     * returns 0 until the first event arrives, or forever when no accelerometer exists.
     */
    final float[] values = new float[3];

    SensorManager sensorManager;
    /**
     * Holds the boolean that registerListener returned, or false when the device lists no
     * accelerometer.
     */
    boolean avalilable;

    public AndroidAccelerometer () {
    		Context app;
    		// Z.app is cast to whichever of the two application classes it is; any other type
    		// fails the second cast with a ClassCastException.
    		if(Z.app instanceof AndroidApplication)
    			app = (AndroidApplication)Z.app;
    		else
    			app = (GooglePlayApplication)Z.app;
        sensorManager = (SensorManager)app.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() == 0)
            avalilable = false;
        else {
            Sensor accelerometer = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
            // SENSOR_DELAY_GAME asks Android for a delivery rate suited to games.
            avalilable = sensorManager.registerListener(new SensorEventListener() {
                @Override
                public void onSensorChanged (SensorEvent event) {
                    // Only accelerometer events are copied.
                    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                        // Re-map coordinate system
                        values[0] = event.values[1];
                        values[1] = -event.values[0];
                        values[2] = event.values[2];
                        values[0] = event.values[0];
                        values[1] = event.values[1];
                        values[2] = event.values[2];
                    }
                }

                @Override
                public void onAccuracyChanged (Sensor sensor, int accuracy) {
                }
            }, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public float getX () {
        return values[0];
    }

    @Override
    public float getY () {
        return values[1];
    }

    @Override
    public float getZ () {
        return values[2];
    }
}
