package com.sellevo.zengine.input;

/**
 * Interface defining a mouse controller
 * Since this interface is pretty basic, no specific buttons are supported... it may require to be polled
 */
public interface Mouse {
	/**
	 * No button state is exposed, so callers must poll the position.
	 */
	float getX();
	
	float getY();
}
