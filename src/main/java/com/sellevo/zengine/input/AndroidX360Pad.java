package com.sellevo.zengine.input;

import android.view.MotionEvent;

import com.sellevo.zengine.input.controllers.X360Pad;

/**
 * Maps Android motion axes onto the pad: the triggers go to single axes 0 and 1, X/Y to dual axis
 * 0, and Z/RZ to dual axis 1.
 */
public class AndroidX360Pad extends X360Pad implements GenericMotionEventListener {

	public AndroidX360Pad(int deviceId) {
		super(deviceId);
	}
	
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		onSingleAxisUpdate(0, event.getAxisValue(MotionEvent.AXIS_LTRIGGER));
		onSingleAxisUpdate(1, event.getAxisValue(MotionEvent.AXIS_RTRIGGER));
		onDualAxisUpdate(0, event.getX(), event.getY());
		onDualAxisUpdate(1, event.getAxisValue(MotionEvent.AXIS_Z), event.getAxisValue(MotionEvent.AXIS_RZ));
		
		return true;
	}	
}
