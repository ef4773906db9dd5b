package com.sellevo.zengine.input;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sellevo.zengine.input.controllers.X360Pad;

/**
 * Maps Android motion axes onto the pad: the triggers go to single axes 0 and 1, X/Y to dual axis
 * 0, Z/RZ to dual axis 1 and the hat to POV 0; gamepad keys go to the buttons.
 */
public class AndroidX360Pad extends X360Pad implements GenericMotionEventListener {

	/** Android's gamepad key codes, in the order of X360Pad's button ids. */
	static final int[] BUTTON_KEYS = { KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_B, KeyEvent.KEYCODE_BUTTON_X,
			KeyEvent.KEYCODE_BUTTON_Y, KeyEvent.KEYCODE_BUTTON_L1, KeyEvent.KEYCODE_BUTTON_R1, KeyEvent.KEYCODE_BUTTON_THUMBR,
			KeyEvent.KEYCODE_BUTTON_THUMBL, KeyEvent.KEYCODE_BUTTON_START, KeyEvent.KEYCODE_BUTTON_SELECT, KeyEvent.KEYCODE_BUTTON_MODE };
	/** POV states by hat position, row (y -1..1) by column (x -1..1). */
	static final PovState[] HAT = { PovState.NorthWest, PovState.North, PovState.NorthEast, PovState.West, PovState.Center,
			PovState.East, PovState.SouthWest, PovState.South, PovState.SouthEast };

	public AndroidX360Pad(int deviceId) {
		super(deviceId);
	}

	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		for (int id = 0; id < BUTTON_KEYS.length; id++)
			if (BUTTON_KEYS[id] == keyCode)
				return onButtonUpdate(id, event.getAction() == KeyEvent.ACTION_DOWN ? ButtonState.Pressed : ButtonState.Released);
		return false;
	}
	
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		onSingleAxisUpdate(0, event.getAxisValue(MotionEvent.AXIS_LTRIGGER));
		onSingleAxisUpdate(1, event.getAxisValue(MotionEvent.AXIS_RTRIGGER));
		onDualAxisUpdate(0, event.getX(), event.getY());
		onDualAxisUpdate(1, event.getAxisValue(MotionEvent.AXIS_Z), event.getAxisValue(MotionEvent.AXIS_RZ));
		onPovUpdate(0, HAT[(Math.round(event.getAxisValue(MotionEvent.AXIS_HAT_Y)) + 1) * 3
				+ Math.round(event.getAxisValue(MotionEvent.AXIS_HAT_X)) + 1]);
		
		return true;
	}	
}
