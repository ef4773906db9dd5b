/*
 * Per-tick adjustment of a drawer; reset returns it to its starting state.
 */
package com.sellevo.zengine.graphics2d;

public interface DrawEffect {

	void apply(Drawer2D spriteDrawer, float deltaTime);
	
	void reset();
}
