/*
 * Bitmap font asset whose texture, per-character regions and half widths are filled by
 * SpriteFontLoader; until then those fields are null. Tables are indexed by character code, and
 * measurement and line height scale stored pixel sizes by a Vector2.
 */
package com.sellevo.zengine.assets;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics2d.TextureRegion;

public class SpriteFont extends Asset {
	Image texture;
	TArray<TextureRegion> charRegions;
	TArray<Float> halfWidths;

	float lineHeight;
	boolean monospaced;

	public SpriteFont(FileHandle fileHandle) {
		super(fileHandle);
	}

	public TextureRegion getCharRegion(int charInt) {
		return charRegions.get(charInt);
	}

	public float getHalfWidth(char charInt) {
		return halfWidths.get(charInt);
	}

	public boolean isMonospaced() {
		return monospaced;
	}

	public float getLineHeight(Vector2 scale) {
		return lineHeight * scale.y;
	}

	/**
	 * Width is the sum of each character's region width times scale.x, height the tallest region
	 * times scale.y; for two characters 8 and 10 wide and 12 and 14 high at scale (2, 1) the
	 * result is (36, 14).
	 */
	public Vector2 measureString(String text, Vector2 scale) {
		Vector2 size = new Vector2(Vector2.Zero);

		for (int i = 0; i < text.length(); i++) {
			int chint = text.charAt(i);
			size.add(charRegions.get(chint).getAbsoluteWidth() * scale.x, 0);
			size.y = Math.max(size.y, charRegions.get(chint).getAbsoluteHeight() * scale.y);
		}

		return size;
	}

	@Override
	public void dispose() {
		// Nulling the texture makes isLoaded and isValid report false afterwards and turns a
		// repeat call into a no-op.
		if (texture != null) {
			texture.dispose();
			texture = null;
		}
	}

	@Override
	public boolean isLoaded() {
		return (texture != null) && (texture.isLoaded());
	}

	@Override
	public void invalidate() {
		if (texture != null) {
			texture.invalidate();
		}
	}

	@Override
	public boolean isValid() {
		return (texture != null) && (texture.isValid());
	}
}
