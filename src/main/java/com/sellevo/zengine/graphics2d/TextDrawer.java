/*
 * Draws a string glyph by glyph from a SpriteFont, laying the glyphs left to right from the
 * drawer's position. The drawer's rotation and flip are not applied to text.
 */
package com.sellevo.zengine.graphics2d;

import com.sellevo.zengine.assets.SpriteFont;
import com.sellevo.zengine.core.exceptions.EngineInvalidStateException;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics.Flip;

public class TextDrawer extends Drawer2D {

	SpriteFont font;
	String text;

	public TextDrawer() {
		super(0);
	}

	/*
	 * Locals
	 */
	public SpriteFont getFont() {
		return font;
	}

	public void setFont(SpriteFont font) {
		this.font = font;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Vector2 measureString(String text) {
		if (font == null)
			throw new EngineInvalidStateException("font:null");
		return font.measureString(text, scale.get());
	}

	/*
	 * Drawer methods
	 */
	@Override
	protected void protectedDraw(Viewport2D viewport, float layerDepth) {
		if (font == null || text == null || text.length() == 0)
			return;

		// Glyph positions are centers: the first sits half its width in, and each step adds the
		// half widths of the current and next glyph, times the x scale. Half widths of 4 and 6 at
		// scale 2 move the next glyph 20 units right.
		float offset = (font.getCharRegion(text.charAt(0)).getAbsoluteWidth() / 2) * scale.get().x;

		for (int i = 0; i < text.length(); i++) {
			int asciiChar = text.charAt(i);

			viewport.drawTextureRegion(font.getCharRegion(asciiChar), position.get().x + offset, position.get().y, scale.get(), 0.0f, null, colorFilter.get(), useWorldTransform, Flip.None, layerDepth);

			if (i != text.length() - 1)
				offset += (font.getHalfWidth(text.charAt(i)) * scale.get().x) + (font.getHalfWidth(text.charAt(i + 1)) * scale.get().x);
		}
	}
}
