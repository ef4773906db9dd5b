package com.sellevo.zengine.input;

/**
 * Accelerometer interface
 *
 */
public interface Accelerometer {

    /**
     * Gets the return force of the x axis
     */
    float getX();

    /**
     * Gets the return force of the y axis
     */
    float getY();

    /**
     * Gets the return force of the z axis
     */
    float getZ();
}
