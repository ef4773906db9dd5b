/*
 * Button drawn with one of two animated sprites, chosen by its state. set() reads a States node
 * whose Pressed and Released children each hold a Sprite node; that sprite is built from a named
 * schema or loaded inline. set() then registers both sprites on the drawer as "pressed" and
 * "released". draw, tick and updateSize each pick the sprite for the current state: draw centers
 * it on the element's Center anchor, and tick advances only that state's animation. A sprite must
 * have been loaded for the current state before tick or updateSize runs, or they dereference null.
 */
package com.sellevo.zengine.ui;

import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.exceptions.EngineBadArgumentException;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics2d.AnimatedSprite;
import com.sellevo.zengine.graphics2d.AnimatedSpriteDrawer;
import com.sellevo.zengine.graphics2d.AnimatedSpriteFactory;
import com.sellevo.zengine.graphics2d.Viewport2D;
import com.sellevo.zengine.input.Controller;

public class UIButtonSprite extends UIButton {
	private class StateSetup {
		AnimatedSprite sprite;

		/**
		 * A schema name takes precedence, and the inline Sprite settings are read only when
		 * "schema" is absent.
		 */
		void loadFromConfig(Config node) {
			Config spriteNode = node.getFirstChild("Sprite");

			if (spriteNode != null) {
				String schema = spriteNode.readString("schema", null);
				if (schema != null)
					sprite = AnimatedSpriteFactory.buildSprite(schema);
				else {
					sprite = new AnimatedSprite();
					sprite.loadFromConfig(spriteNode);
				}
			}
		}
	}

	protected AnimatedSpriteDrawer spriteDrawer;
	protected StateSetup pressedSetup = new StateSetup();
	protected StateSetup releasedSetup = new StateSetup();

	public UIButtonSprite(UI ui) {
		super(ui);
		// The base-class drawer field and spriteDrawer refer to the same object, so scale and
		// position set through either are shared.
		drawer = spriteDrawer = new AnimatedSpriteDrawer();
	}

	public AnimatedSprite getSprite(Controller.ButtonState buttonState) {
		StateSetup setup = buttonState == Controller.ButtonState.Pressed ? pressedSetup : releasedSetup;
		return setup.sprite;
	}

	@Override
	public void updateSize() {
		StateSetup setup = buttonState == Controller.ButtonState.Pressed ? pressedSetup : releasedSetup;
		Vector2 currentSize = setup.sprite.getCurrentSize();

		// Size is the scaled sprite size; for example, a 64x32 frame with scale (2, 1) gives
		// 128x32.
		size.x = currentSize.x * drawer.getScale().x;
		size.y = currentSize.y * drawer.getScale().y;
	}

	@Override
	public void draw(Viewport2D vp, float layer) {
		// These names must match the ones registered in set(), or the drawer has no sprite under
		// that name.
		String s = buttonState == Controller.ButtonState.Pressed ? "pressed" : "released";
		spriteDrawer.setCurrentSpriteByName(s);

		Vector2 anchorPosition = getAnchorPoint(vp, UIAnchor.Center);
		spriteDrawer.moveTo(anchorPosition.x, anchorPosition.y);
		spriteDrawer.draw(vp, layer);
	}

	@Override
	public void tick(float deltaSeconds) {
		StateSetup setup = buttonState == Controller.ButtonState.Pressed ? pressedSetup : releasedSetup;
		setup.sprite.tick(deltaSeconds);
	}

	@Override
	public void set(Config config) {
		if (config == null)
			throw new EngineBadArgumentException("config:null");

		// Base settings are applied before the state sprites are loaded.
		super.set(config);

		Config statesNodes = config.getFirstChild("States");
		if (statesNodes != null) {
			Config pressedNode = statesNodes.getFirstChild("Pressed");
			Config releasedNode = statesNodes.getFirstChild("Released");

			if (pressedNode != null)
				pressedSetup.loadFromConfig(pressedNode);

			if (releasedNode != null)
				releasedSetup.loadFromConfig(releasedNode);

			// Both names are registered whenever a States node exists, even if one of its state
			// children was missing.
			spriteDrawer.setSprite("pressed", pressedSetup.sprite);
			spriteDrawer.setSprite("released", releasedSetup.sprite);
		}

		spriteDrawer.setUseWorldTransform(false);
	}
}
