/*
 * Pairs two ControllerSingleAxis objects so a stick's x and y each keep their own value and dead
 * zone; getValue builds a new Vector2 on each call from both dead-zone-filtered values.
 */
package com.sellevo.zengine.input;

import com.sellevo.zengine.core.math.Vector2;

public class ControllerDualAxis {
	private final ControllerSingleAxis axisX = new ControllerSingleAxis();
	private final ControllerSingleAxis axisY = new ControllerSingleAxis();
	
	public void setValue(float x, float y) {
		axisX.setValue(x);
		axisY.setValue(y);
	}
	public Vector2 getValue() {
		return new Vector2(axisX.getValue(), axisY.getValue());
	}
	public void setDeadZone(float deadZoneX, float deadZoneY) {
		axisX.setDeadZone(deadZoneX);
		axisY.setDeadZone(deadZoneY);
	}
}
