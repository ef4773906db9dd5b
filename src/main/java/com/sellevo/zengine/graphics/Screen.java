/*
 * Plain holder of screen size and density values; Renderer reads density from it.
 */
package com.sellevo.zengine.graphics;

public class Screen {
	int absoluteWidht;
	int absoluteHeight;
	 float density;
	 float xdpi;
	 float ydpi;
	 float scaledDensity;
}
