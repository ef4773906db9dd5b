package com.sellevo.zengine.core;

/**
 * Passed to init and handed to the renderer when the engine first loads.
 */
public enum ResolutionFix {
	/**
	 * Resolution fixed, keeping aspect ratio.
	 */
	KeepAspectRatio,
	/**
	 * Resolution fixed to width, readjusting height
	 */
	FitToWidth,
	/**
	 * Resolution fixed to height, readjusting width
	 */
	FitToHeight,
	/**
	 * Resolution fixed in height an width, possibly changing aspect ratio.
	 */
	FitToScreen,
}
