/*
 * Immutable key event body: the parent's timestamp plus key id, button state and a repeat flag.
 */
package com.sellevo.zengine.input;

public class KeyMessageBody extends InputMessageBody {
	final int keyId;
	final Controller.ButtonState keyState;
	private final boolean isRepeat;
	
	/**
	 * Values are stored as passed, with no check on keyId or keyState.
	 */
	public KeyMessageBody(long time, int keyId, Controller.ButtonState keyState, boolean isRepeat) {
		super(time);
		this.keyId = keyId;
		this.keyState = keyState;
		this.isRepeat = isRepeat;
	}
	
	public int getKeyId() {
		return keyId;
	}
	
	public Controller.ButtonState getKeyState() {
		return keyState;
	}
	
	public boolean isRepeat() {
		return isRepeat;
	}
}
