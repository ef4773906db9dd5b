/*
 * Carries one single-axis reading from a controller: the shared time and ids, plus the axis value.
 */
package com.sellevo.zengine.input.controllers;

public class ControllerAxisMessageBody extends ControllerMessageBody{

	private final float axisValue;
	
	public ControllerAxisMessageBody(long time, int controllerId,
			int axisId, float axisValue) {
		super(time, controllerId, axisId);
		this.axisValue = axisValue;
	}
	public float getAxisValue() {
		return axisValue;
	}

}
