package com.sellevo.zengine.input;

/**
 * Interface defining a keyboard controller
 */
public interface Keyboard {
	
	/**
	 * 
	 * @param keyCode A KeyCode constant
	 * @return Returns true if the key is currently down, false otherwise.
	 */
    boolean isKeyPressed(int keyCode);
    
    /**
     * Whether the alt key is down.
     */
    boolean isAltDown();
    
    /**
     * Whether the ctrl key is down.
     */
    boolean isCtrlDown();
    
    /**
     * Whether the shift key is down.
     */
    boolean isShiftDown();
}
