package com.sellevo.zengine.core;

import com.sellevo.zengine.assets.SpriteFont;
import com.sellevo.zengine.graphics2d.TextDrawer;
import com.sellevo.zengine.graphics2d.Viewport2D;
import com.sellevo.zengine.utils.CoreUtils;

/**
 * Counts frames over one-second windows; fps holds the frame count of the last complete window.
 */
public class FPSCounter {

	/**
	 * Current frames per second.
	 */
	private float fps;

	/**
	 * Frames counted in the current second.
	 */
	private int frameCount;

	/**
	 * Time of last FPS update.
	 */
	double lastFPSSetTime;

	/**
	 * Time of last frame.
	 */
	double lastFrameCountTime;

	TextDrawer textDrawer;

	/**
	 * Show this FPS counter on specified viewport.
	 * 
	 * @param vp Viewport used to draw FPS.
	 * @param font SpriteFont used to print FPS.
	 * @param x X position of FPS text.
	 * @param y Y position of FPS text.
	 */
	public void show(Viewport2D vp, SpriteFont font, float x, float y) {
		textDrawer = new TextDrawer();
		textDrawer.setFont(font);
		textDrawer.setText(Float.toString(fps));
		textDrawer.setX(x);
		textDrawer.setY(y);

		vp.registerForAutorender(textDrawer, -9999.0F);
	}

	/**
	 * Hide this FPS.
	 * 
	 * @param vp Last used Viewport.
	 */
	public void hide(Viewport2D vp) {
		vp.unregisterForAutorender(textDrawer);
		textDrawer = null;
	}

	/**
	 * Init internal counters
	 */
	public void initCounter() {
		frameCount = 0;
		fps = 0;
		lastFPSSetTime = lastFrameCountTime = CoreUtils.getSeconds();
	}

	/**
	 * Counts a new frame, updating FPS once a second has elapsed.
	 */
	public void newFrame() {
		// Time past the one-second mark. Moving the window start back by it keeps windows aligned
		// to whole seconds: an update 1.2 s after the last one starts the next window 0.2 s in the
		// past.
		double overlap = getCurrentSecond() - 1.0;
		if (overlap > 0.0) {
			fps = frameCount;
			// The frame being counted opens the new window.
			frameCount = 1;
			// An overlap of a whole second or more (no initCounter yet, or a stall) starts afresh.
			lastFPSSetTime = CoreUtils.getSeconds() - (overlap < 1.0 ? overlap : 0.0);
			if (textDrawer != null) {
				textDrawer.setText(Float.toString(fps));
			}
		} else {
			frameCount++;
		}
		lastFrameCountTime = CoreUtils.getSeconds();
	}

	/**
	 * Returns current frames per second.
	 * 
	 * @return Current frames per second.
	 */
	public float getFps() {
		return fps;
	}

	/**
	 * Returns frames counted in the current second.
	 * 
	 * @return Frames counted in the current second.
	 */
	public int getFrameCount() {
		return frameCount;
	}

	/**
	 * Returns elapsed time of this second.
	 * 
	 * @return Elapsed time of this second.
	 */
	public double getCurrentSecond() {
		return CoreUtils.getSeconds() - lastFPSSetTime;
	}

}
