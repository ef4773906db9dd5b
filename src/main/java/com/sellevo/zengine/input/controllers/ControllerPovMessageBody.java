/*
 * Carries a POV change from a controller: the POV's id fills the shared control-id slot, alongside
 * its new PovState and a repeat flag.
 */
package com.sellevo.zengine.input.controllers;

import com.sellevo.zengine.input.PovState;

public class ControllerPovMessageBody extends ControllerMessageBody {

	private final PovState povState;
	private final boolean isRepeat;
	
	public ControllerPovMessageBody(long time,
			int controllerId, int povId, PovState povState, boolean isRepeat) {
		super(time, controllerId, povId);
		this.povState = povState;
		this.isRepeat = isRepeat;
	}

	public PovState getPovState() {
		return povState;
	}

	public boolean isRepeat() {
		return isRepeat;
	}

}
