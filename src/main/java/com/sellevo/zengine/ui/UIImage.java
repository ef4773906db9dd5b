/*
 * UI element that shows an image through an ImageDrawer it creates and owns. Its size is the
 * texture region's absolute size times the drawer scale. Each draw moves the drawer so that its
 * position is the element's Center anchor point.
 */
package com.sellevo.zengine.ui;

import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.EngineObject;
import com.sellevo.zengine.core.exceptions.EngineBadArgumentException;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics2d.ImageDrawer;
import com.sellevo.zengine.graphics2d.TextureRegion;
import com.sellevo.zengine.graphics2d.Viewport2D;

public class UIImage extends UIElement {

	private ImageDrawer imageDrawer;

	public UIImage(UI ui) {
		super(ui);

		imageDrawer = (ImageDrawer)EngineObject.newObject(ImageDrawer.class);
		super.drawer = imageDrawer;
	}

	@Override
	public void updateSize() {
		TextureRegion src = imageDrawer.getTextureRegion();
		if (src != null) {
			Vector2 scale = imageDrawer.getScale();
			size.x = src.getAbsoluteWidth() * scale.x;
			size.y = src.getAbsoluteHeight() * scale.y;
		}
	}

	@Override
	protected void onUnregister() {
		// Releases the drawer created in the constructor along with the element.
		EngineObject.removeObject(imageDrawer);
	}

	@Override
	public void draw(Viewport2D vp, float layer) {
		Vector2 anchorPosition = getAnchorPoint(vp, UIAnchor.Center);

		imageDrawer.moveTo(anchorPosition.x, anchorPosition.y);

		imageDrawer.draw(vp, layer);
	}

	@Override
	public void tick(float deltaSeconds) {
	}

	@Override
	public void set(Config config) {
		if (config == null) {
			throw new EngineBadArgumentException("config:null");
		}

		// The base set runs last, so its scale, rotation and color writes are the final ones
		// applied to the drawer.
		imageDrawer.set(config);
		super.set(config);
	}

}
