/*
 * A UI element that shows one animated sprite, registered on its drawer under the name "default".
 * The constructor sets a blank sprite, so the drawer has a sprite from the start. set() reads the
 * required Sprite child and either builds a new sprite from its schema or loads the existing one
 * in place. draw places the drawer at the element's center anchor on every frame. tick advances
 * the animation, and updateSize copies the size of the sprite's current frame.
 */
package com.sellevo.zengine.ui;

import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.exceptions.EngineBadArgumentException;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics2d.AnimatedSprite;
import com.sellevo.zengine.graphics2d.AnimatedSpriteDrawer;
import com.sellevo.zengine.graphics2d.AnimatedSpriteFactory;
import com.sellevo.zengine.graphics2d.Viewport2D;

public class UISprite extends UIElement {

	protected AnimatedSprite sprite;
	protected AnimatedSpriteDrawer spriteDrawer;

	public UISprite(UI ui) {
		super(ui);
		sprite = new AnimatedSprite();
		spriteDrawer = new AnimatedSpriteDrawer();
		drawer = spriteDrawer;
		spriteDrawer.setSprite("default", sprite);
	}

	@Override
	public void updateSize() {
		size.set(sprite.getCurrentSize());
	}

	@Override
	public void draw(Viewport2D vp, float layer) {
		// The anchor is read again on each draw, so a change in layout shows on the next frame.
		Vector2 anchorPoint = getAnchorPoint(vp, UIAnchor.Center);
		spriteDrawer.setX(anchorPoint.x);
		spriteDrawer.setY(anchorPoint.y);
		spriteDrawer.draw(vp, layer);
	}

	@Override
	public void tick(float deltaSeconds) {
		sprite.tick(deltaSeconds);
	}

	@Override
	public void set(Config config) {
		if (config == null)
			throw new EngineBadArgumentException("config:null");
		super.set(config);
		Config spriteNode = config.getFirstChild("Sprite");
		if (spriteNode == null)
			throw new EngineRuntimeException("ui sprite without sprite");
		if (spriteNode != null) {
			String schema = spriteNode.readString("schema", null);
			if (schema != null)
				sprite = AnimatedSpriteFactory.buildSprite(schema);
			else
				sprite.loadFromConfig(spriteNode);
		}
		// This must come after the sprite is chosen, because a schema build replaces the sprite
		// object and the drawer would otherwise keep the constructor's blank one.
		spriteDrawer.setSprite("default", sprite);
		spriteDrawer.setCurrentSpriteByName("default");
		spriteDrawer.setUseWorldTransform(false);
	}
}
