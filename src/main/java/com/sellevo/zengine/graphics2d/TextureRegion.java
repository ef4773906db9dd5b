/*
 * Converts a pixel rectangle inside a texture into normalized coordinates, flipping the vertical
 * axis so that top is measured up from the texture's bottom edge. The absolute getters undo this
 * conversion. A null rectangle covers the whole texture.
 */
package com.sellevo.zengine.graphics2d;

import com.sellevo.zengine.core.exceptions.EngineBadArgumentException;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.graphics.GLTexture2D;

public class TextureRegion {

	GLTexture2D texture;
	Rect rect;
	float left;
	float right;
	float top;
	float bottom;
	float absoluteWidth;
	float absoluteHeight;

	public TextureRegion(final GLTexture2D texture, final Rect absoluteRect) {
		if (texture == null)
			throw new EngineBadArgumentException("texture:null");

		this.texture = texture;
		this.rect = absoluteRect;

		if (absoluteRect == null) {
			left = 0f;
			right = 1f;
			top = 1f;
			bottom = 0f;
			absoluteWidth = texture.getWidth();
			absoluteHeight = texture.getHeight();
		} else {
			// Example: a 256x128 texture and rect (64, 32, 32, 16) give left 0.25, right 0.375,
			// top 0.75 and bottom 0.625; getAbsoluteTop then returns 32 and getAbsoluteBottom
			// returns 48.
			left = absoluteRect.x / texture.getWidth();
			right = (absoluteRect.getRight() / texture.getWidth());
			top = ((texture.getHeight() - absoluteRect.y) / (float) texture.getHeight());
			bottom = top - absoluteRect.height / texture.getHeight();
			absoluteWidth = absoluteRect.width;
			absoluteHeight = absoluteRect.height;
		}
	}

	public GLTexture2D getTexture() {
		return texture;
	}

	public float getNormalizedLeft() {
		return left;
	}

	public float getNormalizedRight() {
		return right;
	}

	public float getNormalizedTop() {
		return top;
	}

	public float getNormalizedBottom() {
		return bottom;
	}

	public float getAbsoluteLeft() {
		return left * texture.getWidth();
	}

	public float getAbsoluteRight() {
		return right * texture.getWidth();
	}

	public float getAbsoluteTop() {
		return ((1f - top) * texture.getHeight());
	}

	public float getAbsoluteBottom() {
		return ((1f - bottom) * texture.getHeight());
	}

	/**
	 * Width and height keep the given rectangle's values rather than being recomputed from the
	 * normalized edges.
	 */
	public float getAbsoluteWidth() {
		return absoluteWidth;
	}

	public float getAbsoluteHeight() {
		return absoluteHeight;
	}

}
