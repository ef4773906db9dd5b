package com.sellevo.zengine.graphics;

import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.core.ITickeable;
import com.sellevo.zengine.core.ResolutionFix;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.math.Color;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics2d.Viewport2D;

/**
 * Base renderer that keeps named 2D screen viewports, ticks them and draws them each frame.
 * Nothing in this class assigns gl, gl10, gl11, gl20, the screen size or MAX_TEXTURE_SIZE.
 */
public abstract class Renderer implements ITickeable {
	public abstract void createSurface();

	protected int MAX_TEXTURE_SIZE;
	protected int preferredWidth;
	protected int preferredHeight;
	protected int screenWidth;
	protected int screenHeight;
	protected GLMode glMode;
	protected Vector2 rawScale;
	protected Screen screen;

	protected GLCommon gl;
	protected GL10 gl10;
	protected GL20 gl20;
	protected GL11 gl11;

	private ResolutionFix resolutionFix;
	private Rect gameViewport;
	private boolean clear;

	private final TMap<String, Viewport2D> screenViewports = new TMap<String, Viewport2D>();

	protected SpriteBatch spriteBatch;

	public enum GLMode {
		GL1xPreferred,
		GL20Preferred,
		GL20Required
	}

	public Renderer(int desiredWidth, int desiredHeight, GLMode glMode,
			ResolutionFix resolutionFix) {
		this.preferredWidth = desiredWidth;
		this.preferredHeight = desiredHeight;
		this.glMode = glMode;
		this.resolutionFix = resolutionFix;
		// A null value means the game viewport has not been computed yet; getGameViewportRect
		// fills it on each call.
		gameViewport = null;
		clear = true;
		rawScale = new Vector2(Vector2.One);
		screen = new Screen();
	}

	/**
	 * Return the desired height of the renderer (not necessarily the current
	 * one)
	 */
	public int getPreferredHeight() {
		return preferredHeight;
	}

	/**
	 * Return the desired width of the renderer (not necessarily the current
	 * one)
	 */
	public int getPreferredWidth() {
		return preferredWidth;
	}

	/**
	 * Return the current screen's height
	 */
	public int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * Return the current screen's width
	 */
	public int getScreenWidth() {
		return screenWidth;
	}

	public SpriteBatch getSpriteBatch() {
		return spriteBatch;
	}

	public Vector2 getGameScale() {
		// Both axes get the smaller raw scale, so the preferred area fits the screen without
		// stretching. For example, a raw scale of 2 x 1.5 becomes 1.5 x 1.5.
		if (resolutionFix == ResolutionFix.KeepAspectRatio) {
			return new Vector2(Math.min(rawScale.x, rawScale.y), Math.min(
					rawScale.x, rawScale.y));
		}
		// The fixed axis's scale goes to both axes.
		if (resolutionFix == ResolutionFix.FitToWidth)
			return new Vector2(rawScale.x, rawScale.x);
		if (resolutionFix == ResolutionFix.FitToHeight)
			return new Vector2(rawScale.y, rawScale.y);
		// This returns the rawScale instance itself, so changes a caller makes to it change the
		// renderer's scale.
		return rawScale;
	}

	/**
	 * Returns the game viewport. When it is smaller than the screen it is
	 * centered on it.
	 */
	public Rect getGameViewportRect() {
		// The rect follows the current scale and screen size.
		{
			Vector2 scale = getGameScale();
			gameViewport = new Rect(0, 0, preferredWidth * scale.x,
					preferredHeight * scale.y);
			// An axis is centered only when the viewport is smaller than the screen. For example,
			// a 960-wide viewport on a 1280-wide screen gets x = 160.
			if (gameViewport.width < screenWidth) {
				gameViewport.x = (screenWidth - gameViewport.width) / 2;
			}
			if (gameViewport.height < screenHeight) {
				gameViewport.y = (screenHeight - gameViewport.height) / 2;
			}
		}
		// Callers get a new Rect rather than the cached instance.
		return new Rect(gameViewport);
	}

	/**
	 * Returns true if host platform supports GL11
	 */
	public boolean isUsingGL11() {
		return gl11 != null;
	}

	/**
	 * Returns true if the host platform supports GL20
	 */
	public boolean isUsingGL20() {
		return gl20 != null;
	}

	/**
	 * True if the screen should be cleared between frames, this is always true
	 * by default
	 */
	public void setClear(boolean clear) {
		this.clear = clear;
	}

	/**
	 * True if currently in full screen mode
	 */
	public abstract boolean isFullScreen();

	/**
	 * Sets the display mode
	 */
	public abstract boolean setDisplayMode(int width, int height,
			boolean fullscreen);

	/**
	 * Returns the max supported texture size
	 */
	public int getMaxTextureSize() {
		return MAX_TEXTURE_SIZE;
	}

	/**
	 * return the density of the current screen
	 */
	public float getScreenDensity() {
		return screen.density;
	}

	/**
	 * Creates and returns a new screen viewport
	 * 
	 * @param screenRectangle
	 *            The screen rectangle in pixels
	 */
	public Viewport2D createScreenViewport2D(String name,
			Rect screenRectangle, float focusX, float focusY) {
		return createScreenViewport2D(name, screenRectangle, focusX, focusY,
				Color.Green);
	}

	/**
	 * Creates and returns a new screen viewport
	 * 
	 * @param screenRectangle
	 *            The screen rectangle in pixels
	 * @param colorBg
	 *            The background color of the viewport
	 */
	public Viewport2D createScreenViewport2D(String name,
			Rect screenRectangle, float focusX, float focusY, Color colorBg) {
		// A viewport with the same name is replaced, and the one just stored is returned.
		this.screenViewports.set(name, new Viewport2D(name, screenRectangle,
				focusX, focusY, null, colorBg));
		return screenViewports.get(name);
	}


	public void removeViewport2D(String name) {
		this.screenViewports.remove(name);
	}

	/**
	 * Returns a screen viewport with the given name if it exists, otherwise
	 * returns null
	 */
	public Viewport2D getViewport2D(String name) {
		return this.screenViewports.get(name);
	}

	public void clearAllViewports() {
		this.screenViewports.empty();
	}

	private void renderFrame() {
		// The viewport is set to the full screen before clearing, so the clear covers the whole
		// surface and not one viewport's rect.
		gl.glViewport(0, 0, screenWidth, screenHeight);
		if (clear) {
			// The clear color is fixed blue, whatever the viewports' own background colors are.
			gl.glClearColor(0, 0, 1, 1);
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		}
		// Viewports draw over the cleared surface in the order TMap iterates its values.
		for (Viewport2D v : this.screenViewports.values()) {
			v.render();
		}
	}

	@Override
	public void tick(float deltaSeconds) {
		for (Viewport2D v : this.screenViewports.values()) {
			v.tick(deltaSeconds);
		}
	}

	public void onDrawFrame() {
		Z.update();
		renderFrame();
	}
}
