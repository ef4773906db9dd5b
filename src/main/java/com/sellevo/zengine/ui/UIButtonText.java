/*
 * Text button whose text color depends on its state. set() requires "name" and "font", loads the
 * font asset, and defaults the text to empty. It can also read an Effects node and a Color node
 * for each state, with white as the default color. When a locale table exists, the text is passed
 * through Z.locales.str both for measuring and for drawing, so it serves as a lookup key. draw
 * places the text at the element's Left anchor and then applies any effects at the drawer's
 * position.
 */
package com.sellevo.zengine.ui;

import com.sellevo.zengine.assets.SpriteFont;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineBadArgumentException;
import com.sellevo.zengine.core.math.Color;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics2d.TextDrawer;
import com.sellevo.zengine.graphics2d.Viewport2D;
import com.sellevo.zengine.input.Controller;

public class UIButtonText extends UIButton {
	private class StateSetup {
		Color color = new Color(Color.White);

		void loadFromConfig(Config node) {
			Config colorNode = node.getFirstChild("Color");
			// The node's raw value is parsed into this state's color in place.
			if (colorNode != null)
				color.fromString(colorNode.getRawValue().asString());
		}
	}

	String text;
	UITextEffects textEffects;
	protected StateSetup pressedSetup = new StateSetup();
	protected StateSetup releasedSetup = new StateSetup();
	TextDrawer textDrawer;

	public UIButtonText(UI ui) {
		super(ui);
		drawer = textDrawer = new TextDrawer();
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public void updateSize() {
		// Unlike UIButtonSprite, no drawer scale is applied here; the measured size replaces the
		// size field.
		String s = Z.locales != null ? Z.locales.str(text) : text;
		size = textDrawer.measureString(s);
	}

	@Override
	public void draw(Viewport2D vp, float layer) {
		// set() defaults the text to "", so this only skips drawing after setText(null).
		if (text == null)
			return;

		StateSetup setup = buttonState == Controller.ButtonState.Pressed ? pressedSetup : releasedSetup;
		String s = Z.locales != null ? Z.locales.str(text) : text;

		Vector2 anchorPosition = getAnchorPoint(vp, UIAnchor.Left);
		textDrawer.moveTo(anchorPosition.x, anchorPosition.y);
		textDrawer.setColorFilter(setup.color);
		textDrawer.setText(s);
		textDrawer.draw(vp, layer);

		if (textEffects != null)
			textEffects.apply(textDrawer.getFont(), textDrawer.getX(), textDrawer.getY(), s, textDrawer.getScale(), vp,
					layer);
	}

	/**
	 * Empty because text buttons have no animation to advance.
	 */
	@Override
	public void tick(float deltaSeconds) {

	}

	@Override
	public void set(Config config) {
		if (config == null)
			throw new EngineBadArgumentException("config:null");

		// Fails early if either required parameter is missing, before the font lookup uses "font".
		config.assertParamsExists("name", "font");

		textDrawer.setFont(Z.assets.getAsset(SpriteFont.class, config.readString("font", null)));
		setText(config.readString("text", ""));

		super.set(config);

		Config textEffectsNode = config.getFirstChild("Effects");
		if (textEffectsNode != null) {
			textEffects = new UITextEffects();
			textEffects.loadFromConfig(textEffectsNode);
		}

		Config statesNodes = config.getFirstChild("States");
		if (statesNodes != null) {
			Config pressedNode = statesNodes.getFirstChild("Pressed");
			Config releasedNode = statesNodes.getFirstChild("Released");

			if (pressedNode != null)
				pressedSetup.loadFromConfig(pressedNode);

			if (releasedNode != null)
				releasedSetup.loadFromConfig(releasedNode);
		}
	}
}
