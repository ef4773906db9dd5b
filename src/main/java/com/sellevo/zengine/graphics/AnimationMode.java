package com.sellevo.zengine.graphics;

/**
 * How an AnimatedSprite advances its frames: not at all, once (holding the last frame) or in a loop.
 */
public enum AnimationMode {
	None, PlayOnce, Repeat
}
