/*
 * Sets up a GenericGameController under a fixed name with 11 buttons, 2 single axes, 2 dual axes
 * and 1 POV, and names the indices of its buttons, sticks and triggers as constants.
 */
package com.sellevo.zengine.input.controllers;

import com.sellevo.zengine.input.GenericGameController;

public class X360Pad extends GenericGameController
{
	public static final int BUTTON_A = 0;
	public static final int BUTTON_B = 1;
	public static final int BUTTON_X = 2;
	public static final int BUTTON_Y = 3;
	public static final int BUTTON_L1 = 4;
	public static final int BUTTON_R1 = 5;
	public static final int BUTTON_THUMBR = 6;
	public static final int BUTTON_THUMBL = 7;
	public static final int BUTTON_START = 8;
	public static final int BUTTON_BACK = 9;
	public static final int BUTTON_BIG = 10;
	
	public static final int STICK_LEFT = 0;
	public static final int STICK_RIGHT = 1;
	
	public static final int TRIGGER_LEFT = 0;
	public static final int TRIGGER_RIGHT = 1;
	
	public X360Pad(int deviceId)
	{
		// These counts must stay in step with the constants: BUTTON_BIG = 10 is the last of 11
		// buttons.
		super("Microsoft X-Box 360 pad", deviceId, 11, 2, 2, 1);
	}
}
