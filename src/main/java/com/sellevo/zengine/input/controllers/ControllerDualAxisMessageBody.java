/*
 * Carries a two-component stick reading from a controller, with the stick's id in the control-id
 * slot.
 */
package com.sellevo.zengine.input.controllers;

import com.sellevo.zengine.core.math.Vector2;

public class ControllerDualAxisMessageBody extends ControllerMessageBody {

	private final Vector2 axisValue;
	
	public ControllerDualAxisMessageBody(long time, int controllerId,
			int axisId, Vector2 axisValue) {
		super(time, controllerId, axisId);
		// The vector reference is kept, not copied, so later changes to it show through
		// getAxisValue.
		this.axisValue = axisValue;
	}

	public Vector2 getAxisValue() {
		return axisValue;
	}

}
