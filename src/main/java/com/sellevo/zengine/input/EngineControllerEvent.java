/*
 * Carries one controller change: the controller, the kind of change (button, single axis or dual
 * axis), the control index and the new value. Each constructor fills only the value field for its
 * kind, leaving the others null or 0. A reader therefore has to pick the getter that matches
 * getType.
 */
package com.sellevo.zengine.input;

import com.sellevo.zengine.core.math.Vector2;

public class EngineControllerEvent {
	/**
	 * The type values 0 to 2 are stored as given; the constructors do not check that type matches
	 * the value overload used.
	 */
	public static final int BUTTON_CHANGE = 0;
	public static final int SINGLEAXIS_CHANGE = 1;
	public static final int DUALAXIS_CHANGE = 2;
	
	int controllerId;
	int type;
	int controlId;
	
	Controller.ButtonState buttonState;
	float axisValue;
	Vector2 dualAxisValue;
	
	/**
	 * The constructors are package-private, so only code in this package can create events.
	 */
	EngineControllerEvent(int controllerId, int type, int buttonId, Controller.ButtonState buttonState) {
		this.controllerId = controllerId;
		this.type = type;
		this.controlId = buttonId;
		this.buttonState = buttonState;
	}
	
	EngineControllerEvent(int controllerId, int type, int axisId, float value) {
		this.controllerId = controllerId;
		this.type = type;
		this.controlId = axisId;
		this.axisValue = value;
	}
	
	/**
	 * The Vector2 is stored as passed.
	 */
	EngineControllerEvent(int controllerId, int type, int dualAxisId, Vector2 value) {
		this.controllerId = controllerId;
		this.type = type;
		this.controlId = dualAxisId;
		this.dualAxisValue = value;
	}

	public int getControllerId() {
		return controllerId;
	}

	public int getType() {
		return type;
	}

	public int getControlId() {
		return controlId;
	}

	public Controller.ButtonState getButtonState() {
		return buttonState;
	}

	public float getAxisValue() {
		return axisValue;
	}

	public Vector2 getDualAxisValue() {
		return dualAxisValue;
	}
	
	
}
