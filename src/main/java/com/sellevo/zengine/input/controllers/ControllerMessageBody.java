/*
 * Base for controller input messages, pairing the timestamp handed to InputMessageBody with a
 * controller id and a control id.
 */
package com.sellevo.zengine.input.controllers;

import com.sellevo.zengine.input.InputMessageBody;

public abstract class ControllerMessageBody extends InputMessageBody
{
	private final int controllerId;
	private final int controllId;
	
	public ControllerMessageBody(long msTstamp, int controllerId, int controlId)
	{
		super(msTstamp);
		this.controllerId = controllerId;
		this.controllId = controlId;
	}

	public int getControllerId() {
		return controllerId;
	}
	
	/**
	 * Holds -1 for connection messages.
	 */
	public int getControlId() {
		return controllId;
	}
}
