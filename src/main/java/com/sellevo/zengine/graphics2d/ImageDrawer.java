/*
 * Draws one texture region at the drawer's position, scale and rotation, pivoting on center and
 * applying a flip. set(Config) gets the region from an image asset, or from
 * Z.assets.getTextureRegion when the name contains a dot.
 */
package com.sellevo.zengine.graphics2d;

import com.sellevo.zengine.assets.Image;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics.Flip;
import com.sellevo.zengine.graphics.GLTexture2D;

public class ImageDrawer extends Drawer2D {
	Vector2 center;
	TextureRegion textureRegion;
	Flip flipEffect;

	public ImageDrawer() {
		flipEffect = Flip.None;
	}

	public void setTextureRegion(TextureRegion textureRegion) {
		this.textureRegion = textureRegion;
	}

	public TextureRegion getTextureRegion() {
		return textureRegion;
	}

	public Vector2 getCenter() {
		return center;
	}

	public void setCenter(Vector2 value) {
		this.center = value;
	}

	public Flip getFlipEffect() {
		return flipEffect;
	}

	public void setFlipEffect(Flip value) {
		this.flipEffect = value;
	}

	/*
	 * Protected methods
	 */
	@Override
	protected void protectedDraw(Viewport2D viewport, float layerDepth) {
		// Nothing is drawn until a region has been assigned by setTextureRegion or set(Config).
		if (textureRegion != null) {
			viewport.drawTextureRegion(textureRegion, position.get().x, position.get().y, scale.get(), rotation.get(), center, colorFilter.get(), useWorldTransform, flipEffect, layerDepth);
		}
	}

	@Override
	public void set(Config config) {
		String textureName = config.readString("texture", null);
		String[] ss = textureName.split("\\.");
		// A name with no dot is an image name: textureRect selects a sub-rectangle, otherwise the
		// whole image is used, and a Center key overrides the default half-size pivot.
		if (ss.length == 1) {
			final GLTexture2D image = Z.assets.getAsset(Image.class, textureName);

			if (image == null)
				throw new EngineRuntimeException("Unknow texture: " + textureName);

			final Rect source = new Rect();

			final String textureRect = config.readString("textureRect", null);
			if (textureRect != null) {
				source.set(textureRect);
			} else {
				source.set(0, 0, image.getWidth(), image.getHeight());
			}
			textureRegion = new TextureRegion(image, source);
			center = config.readVector2("Center", new Vector2(textureRegion.getAbsoluteWidth() / 2, textureRegion.getAbsoluteHeight() / 2));
		} else {
			// Dotted names go to Z.assets.getTextureRegion, and the pivot is always the region's
			// middle; a Center key is ignored on this path.
			textureRegion = Z.assets.getTextureRegion(textureName);
			center = new Vector2(textureRegion.getAbsoluteWidth() / 2, textureRegion.getAbsoluteHeight() / 2);
		}
		// flip must match a Flip constant. The transform is read last, by the base class.
		flipEffect = Flip.valueOf(config.readString("flip", "None"));
		super.set(config);
	}
}
