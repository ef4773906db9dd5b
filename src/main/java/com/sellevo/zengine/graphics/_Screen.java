/*
 * A render target whose size is always zero and whose viewport setup does nothing.
 */
package com.sellevo.zengine.graphics;

public class _Screen implements _RenderTarget {
	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public void createViewport(int x, int y, int widht, int height) {
		
	}	
}
