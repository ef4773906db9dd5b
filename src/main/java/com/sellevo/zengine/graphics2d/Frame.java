/*
 * One animation frame: its source region, drawn size and pivot point.
 */
package com.sellevo.zengine.graphics2d;

import com.sellevo.zengine.core.math.Vector2;

class Frame {
	Vector2 size;
	Vector2 sourceCenter;
	TextureRegion textureRegion;
}
