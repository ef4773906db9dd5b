/*
 * Holds a touch area as a rect normalized to a viewport, from 0 to 1 on each axis, and converts it
 * to screen units and back.
 */
package com.sellevo.zengine.input;

import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.graphics2d.Viewport2D;

public class TouchRegion {
	private Viewport2D viewport;
	private Rect localRect;
	
	public TouchRegion(Viewport2D vp, Rect localRect) {
		this.viewport = vp;
		this.localRect = new Rect(localRect);
	}
	
	public Viewport2D getViewport() {
		return viewport;
	}
	
	public Rect getLocalNormalizedRect() {
		return localRect;
	}
	
	/**
	 * Recomputed on each call from the viewport's current bounds; x 0.5 in a 200-wide viewport at
	 * screenX 100 gives 200.
	 */
	public Rect getScreenRect() {
		return new Rect(
			viewport.getScreenX() + (localRect.x * viewport.getScreenWidth()),
			viewport.getScreenY() + (localRect.y * viewport.getScreenHeight()),
			(localRect.width * viewport.getScreenWidth()),
			(localRect.height * viewport.getScreenHeight())
		);
	}
	
	/**
	 * Divides without subtracting the viewport origin, so input must already be viewport-relative;
	 * x 50 in a 200-wide viewport gives 0.25.
	 */
	public static Rect getLocalRectForViewport(Viewport2D vp, Rect viewportRect) {
		return new Rect(
			viewportRect.x / vp.getScreenWidth(),
			viewportRect.y / vp.getScreenHeight(),
			viewportRect.width / vp.getScreenWidth(),
			viewportRect.height / vp.getScreenHeight()
		);
	}
	
	public static TouchRegion createFullViewportTouchRegion(Viewport2D vp) {
		return new TouchRegion(vp, new Rect(0f, 0f, 1f, 1f));
	}
}
