/*
 * Base class for 2D drawables. It keeps the color filter, position, rotation and scale as
 * engine-object properties, and it passes draw calls to a subclass's protectedDraw only while the
 * drawer is visible. set(Config) loads the transform, and subclasses such as ImageDrawer extend it
 * and call it last.
 */
package com.sellevo.zengine.graphics2d;

import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.CName;
import com.sellevo.zengine.core.EOP_Color;
import com.sellevo.zengine.core.EOP_Float;
import com.sellevo.zengine.core.EOP_Vector2;
import com.sellevo.zengine.core.EngineObject;
import com.sellevo.zengine.core.math.Color;
import com.sellevo.zengine.core.math.IPositionable2D;
import com.sellevo.zengine.core.math.Vector2;

public abstract class Drawer2D extends EngineObject implements IPositionable2D, Viewport2D.IRenderable2D {

	/**
	 * Shared by every drawer, since it is static.
	 */
	private static boolean debugMode;

	public static boolean isDebugMode() {
		return debugMode;
	}

	public static void setDebugMode(boolean value) {
		Drawer2D.debugMode = value;
	}

	protected EOP_Color colorFilter;
	protected EOP_Vector2 position;
	protected EOP_Float rotation;
	protected EOP_Vector2 scale;
	protected boolean useWorldTransform;
	private boolean visible;

	/*
	 * Constructor
	 */
	public Drawer2D() {
		this(0);
	}

	public Drawer2D(long flags) {
		// The caller's flags are combined with two fixed flag bits, so every drawer carries those
		// bits whatever it passes.
		super(0x20000L | flags | 0x10L);
		colorFilter = (EOP_Color) newProperty(EOP_Color.class, new CName("colorFilter"));
		position = (EOP_Vector2) newProperty(EOP_Vector2.class, new CName("posX"));
		scale = (EOP_Vector2) newProperty(EOP_Vector2.class, new CName("scale"), Vector2.One);
		rotation = (EOP_Float) newProperty(EOP_Float.class, new CName("rotation"));
		// The filter starts white; setAlpha and the fade effects later change only its alpha.
		colorFilter.get().set(Color.White);
		useWorldTransform = false;
		visible = true;
	}

	/*
	 * IPositionable methods
	 */
	@Override
	public float getX() {
		// The position accessors work on the live vector returned by position.get(), so setX,
		// setY, move and moveTo change it in place.
		return position.get().x;
	}

	@Override
	public float getY() {
		return position.get().y;
	}

	@Override
	public void setX(float x) {
		position.get().x = x;
	}

	@Override
	public void setY(float y) {
		position.get().y = y;
	}

	@Override
	public void move(float dx, float dy) {
		position.get().add(dx, dy);
	}

	@Override
	public void moveTo(float x, float y) {
		position.get().set(x, y);
	}

	/*
	 * Drawer2D methods
	 */
	public Vector2 getScale() {
		// Returns the property's stored vector, as the in-place position updates rely on, so
		// changing the result changes the drawer.
		return scale.get();
	}

	public void setScale(Vector2 scale) {
		this.scale.set(scale);
	}

	public float getRotation() {
		return rotation.get();
	}

	public void setRotation(float rotation) {
		this.rotation.set(rotation);
	}

	public Color getColorFilter() {
		return colorFilter.get();
	}

	public void setColorFilter(Color colorFilter) {
		this.colorFilter.set(colorFilter);
	}

	public float getAlpha() {
		// Alpha is stored as 0..255, so a stored a of 128 reads as about 0.502.
		return (float) colorFilter.get().a / 255f;
	}

	public void setAlpha(float valueF) {
		// Truncates, so 0.5 stores 127; a value outside 0..1 is not clamped.
		colorFilter.get().a = (int) (255 * valueF);
	}

	public boolean isUsingWorldTransform() {
		return useWorldTransform;
	}

	public void setUseWorldTransform(boolean value) {
		useWorldTransform = value;
	}

	/***
	 * Check the visibility of this drawer.
	 * 
	 * @return the visible status.
	 */
	public boolean isVisible() {
		return visible;
	}

	/***
	 * Sets the visibility of this drawer.
	 * 
	 * @param value
	 *            the new visibility.
	 */
	public void setVisible(boolean value) {
		visible = value;
	}

	@Override
	public void draw(Viewport2D viewport, float layerDepth) {
		if (visible)
			protectedDraw(viewport, layerDepth);
	}

	protected abstract void protectedDraw(Viewport2D viewport, float layerDepth);

	@Override
	public void set(Config config) {
		// Each call resets all three transform values, using zero position, zero rotation and unit
		// scale for missing keys; the color filter and visibility are not read.
		position.set(config.readVector2("Position", Vector2.Zero));
		rotation.set(config.readFloat("rotation", 0f));
		scale.set(config.readVector2("Scale", Vector2.One));
	}

}
