/*
 * Draws a horizontally scrolling background of image strips, each repeated side by side across the
 * viewport width. Tick moves one shared position by speed times elapsed seconds. Draw scales that
 * position by each strip's multiplier, so strips scroll at different rates. Strips come from
 * putLayer or from "Layer" config children and are drawn in the order they were added.
 */
package com.sellevo.zengine.scene2d;

import com.sellevo.zengine.assets.Image;
import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.EngineObject;
import com.sellevo.zengine.core.ITickeable;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.math.Color;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics.Flip;
import com.sellevo.zengine.graphics2d.TextureRegion;
import com.sellevo.zengine.graphics2d.Viewport2D;

public class ParallaxBackground extends EngineObject implements Viewport2D.IRenderable2D, ITickeable {

	final class ParallaxLayer {
		TextureRegion textureRegion;
		float offsetY;
		float vpOffsetLayer;
		float speedMul;
	}

	TArray<ParallaxLayer> layers;
	float position;
	float speed;

	public float getPosition() {
		return position;
	}

	public void setPosition(float position) {
		this.position = position;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public ParallaxBackground() {
		layers = new TArray<ParallaxLayer>();
		position = 0;
	}

	@Override
	public void draw(Viewport2D vp, float layer) {
		float y = vp.getScreenHeight() / 2;
		float screenWidth = vp.getScreenWidth();

		for (ParallaxLayer pl : layers) {
			float width = pl.textureRegion.getAbsoluteWidth();
			float halfWidth = pl.textureRegion.getAbsoluteWidth() / 2;
			// Example: width 100, position 250, speedMul 0.5 gives -125, and % keeps the
			// dividend's sign, so -25. The centre becomes 25, so the first copy spans -25 to 75.
			float x = -position * pl.speedMul;
			x = x % width;
			x = halfWidth + x;
			// Copies are drawn from the first one that reaches the left edge until the right edge
			// is covered.
			while (x - halfWidth > 0) {
				x -= width;
			}
			// x is a copy's centre; copies stop once one would start at or past the right edge.
			for (; x - halfWidth < screenWidth; x += width) {
				vp.drawTextureRegion(pl.textureRegion, x, y + pl.offsetY, Vector2.One, 0, null, Color.White, false, Flip.None,
						layer + pl.vpOffsetLayer);
			}
		}
	}

	@Override
	public void tick(float DeltaSeconds) {
		position += speed * DeltaSeconds;
	}

	/**
	 * Define each layer here. Layers are "parsed" in the order they were put.
	 * 
	 * @param offsetY the height relative to the vertical position of the viewport
	 *                (added to the position).
	 * @param speed   multiplier applied to the background position for this
	 *                layer.
	 */
	public void putLayer(Image image, float x, float y, float width, float height, float offsetY, float speed,
			float offsetLayer) {
		ParallaxLayer l = new ParallaxLayer();
		Rect uv = new Rect(x, y, width, height);
		l.textureRegion = new TextureRegion(image, uv);
		l.offsetY = offsetY;
		l.speedMul = speed;
		l.vpOffsetLayer = offsetLayer;
		layers.addItem(l);
	}

	@Override
	public void set(Config conf) {
		// Missing offsetY, speedMul or offsetLayer read as 0, so a strip without speedMul stays
		// still.
		for (Config layerConf : conf.getChildrenByName("Layer")) {
			ParallaxLayer l = new ParallaxLayer();
			String imgName = layerConf.readString("image", null);
			String[] parts = imgName.split("\\.");
			if (parts.length == 1) {
				Image img = Z.assets.getAsset(Image.class, layerConf.readString("image", null));
				String src = layerConf.readString("src", null);
				if (src == null) {
					l.textureRegion = new TextureRegion(img, new Rect(0, 0, img.getWidth(), img.getHeight()));
				} else {
					Rect uv = new Rect();
					uv.set(src);
					l.textureRegion = new TextureRegion(img, uv);
				}
			} else {
				l.textureRegion = Z.assets.getTextureRegion(imgName);
			}
			l.offsetY = layerConf.readFloat("offsetY", 0f);
			l.speedMul = layerConf.readFloat("speedMul", 0f);
			l.vpOffsetLayer = layerConf.readFloat("offsetLayer", 0f);
			layers.addItem(l);
		}
	}
}
