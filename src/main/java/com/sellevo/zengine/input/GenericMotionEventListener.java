/*
 * Implemented by controllers to which AndroidInputManager forwards a device's generic motion
 * events.
 */
package com.sellevo.zengine.input;

import android.view.MotionEvent;

public interface GenericMotionEventListener {
	boolean onGenericMotionEvent(MotionEvent event);
}
