/*
 * Provides test helpers for 2D drawing. Screen is a viewport that records each drawTextureRegion
 * call as a Drawn (region, position, colour alpha and layer) instead of rendering, so tests can
 * check what was drawn and where. image writes a blank ARGB PNG of a given size and loads it
 * synchronously as a named Image asset, so configs can name it as a texture.
 */
package com.sellevo.zengine.scene2d;

import com.sellevo.zengine.assets.Image;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.core.io.FileWriter;
import com.sellevo.zengine.core.math.Color;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics.Flip;
import com.sellevo.zengine.graphics.Texture;
import com.sellevo.zengine.graphics2d.TextureRegion;
import com.sellevo.zengine.graphics2d.Viewport2D;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** An 800x480 viewport that keeps what is drawn on it: one Drawn per region. */
public class Drawn {
	public final TextureRegion region;
	public final float x, y, layer;
	public final int alpha;

	Drawn(TextureRegion region, float x, float y, int alpha, float layer) {
		this.region = region;
		this.x = x;
		this.y = y;
		this.alpha = alpha;
		this.layer = layer;
	}

	public static class Screen extends Viewport2D {
		public final List<Drawn> drawn = new ArrayList<>();

		public Screen() {
			super("test", new Rect(0, 0, 800, 480), 400, 240, null, Color.Black);
		}

		@Override
		public void drawTextureRegion(TextureRegion region, float x, float y, Vector2 scale, float rotation,
				Vector2 center, Color color, boolean useWorldTransform, Flip flip, float layer) {
			// Only the colour's alpha is kept; scale, rotation, centre, flip and the
			// world-transform flag are dropped.
			drawn.add(new Drawn(region, x, y, color.a, layer));
		}
	}

	/** A PNG of that size in internal storage, loaded as an Image asset. */
	public static Image image(String name, int width, int height) throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A new ARGB image is fully transparent; only its size matters to the tests.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", png);
		FileHandle file = new FileHandle(name + ".png", 0);
		FileWriter writer = new FileWriter(file);
		writer.write(png.toByteArray(), 0, png.size());
		// Closed before the Image is built, so the whole PNG is written when the asset loads it.
		writer.close();
		Image image = new Image(file, Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest,
				Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
		// Registered under the bare name, without ".png", which is how configs refer to it.
		Z.assets.loadSync(Image.class, name, image);
		return image;
	}
}
