package com.sellevo.zengine.input;

public class ControllerSingleAxis {
	private float value, deadZone;
	
	/** Default dead zone is 0 */
	public void setValue(float value) {
		this.value = value;
	}
	
	/** @return the current value after applying dead zone effect */
	public float getValue() {
		// Values strictly inside (-deadZone, deadZone) are zeroed in the stored field, so reading
		// changes state. With deadZone 0.15, a value of 0.1 becomes 0 while 0.15 is kept.
		if(this.value > 0 && this.value < deadZone)
			this.value = 0.0f;
		else
		if(this.value < 0 && this.value > -deadZone)
			this.value = 0.0f;
		return this.value;
	}
	/** sets the dead zone */
	public void setDeadZone(float deadZone) {
		if(deadZone<0.0f)
			throw new IllegalArgumentException("deadZone value must be >= 0");
		this.deadZone = deadZone;
	}
}
