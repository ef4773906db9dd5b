/*
 * Declares the mark pair: createMark returns a MemMark, and restoreMark takes one.
 */
package com.sellevo.zengine.core;

public class MemStack {
	public MemStack() {}
	
	public MemMark createMark() {
		return null;
	}
	
	public void restoreMark(MemMark mark) {
		
	}
}
