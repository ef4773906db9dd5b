/*
 * Describes a render surface by its size and viewport setup.
 */
package com.sellevo.zengine.graphics;

public interface _RenderTarget {
	public int getWidth();
	public int getHeight();
	public void createViewport(int x,int y,int width,int height);
}
