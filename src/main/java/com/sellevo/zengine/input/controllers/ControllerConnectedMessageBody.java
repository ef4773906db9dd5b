/*
 * Reports a controller being connected or disconnected.
 */
package com.sellevo.zengine.input.controllers;

public class ControllerConnectedMessageBody extends ControllerMessageBody {

	private final boolean connected;
	
	public ControllerConnectedMessageBody(long time, int controllerId, boolean connected) {
		// The control id is -1 because no single control is involved.
		super(time, controllerId, -1);
		this.connected = connected;
	}

	public boolean isConnected() {
		return connected;
	}
}
