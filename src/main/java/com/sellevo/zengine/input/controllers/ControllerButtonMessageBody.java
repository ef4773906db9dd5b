/*
 * Carries a button change from a controller: the button's id fills the shared control-id slot,
 * next to the new button state and a repeat flag.
 */
package com.sellevo.zengine.input.controllers;

import com.sellevo.zengine.input.Controller;

public class ControllerButtonMessageBody extends ControllerMessageBody {

	private final Controller.ButtonState buttonState;
	private final boolean isRepeat;
	
	public ControllerButtonMessageBody(long time,
			int controllerId, int buttonId, Controller.ButtonState buttonState, boolean isRepeat) {
		super(time, controllerId, buttonId);
		this.buttonState = buttonState;
		this.isRepeat = isRepeat;
	}

	public Controller.ButtonState getButtonState() {
		return buttonState;
	}

	public boolean isRepeat() {
		return isRepeat;
	}

}
