/*
 * Text element that draws a string through a TextDrawer. When Z.locales exists, the stored text is
 * treated as a key and looked up there. The same localized string is used both to measure size and
 * to draw. Optional text effects are drawn after the main text, using the drawer's font, position
 * and scale.
 */
package com.sellevo.zengine.ui;

import com.sellevo.zengine.assets.SpriteFont;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineBadArgumentException;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics2d.TextDrawer;
import com.sellevo.zengine.graphics2d.Viewport2D;

public class UILabel extends UIElement {

	String text;
	UITextEffects textEffects;

	TextDrawer textDrawer;

	public UILabel(UI ui) {
		super(ui);

		textDrawer = new TextDrawer();
		super.drawer = textDrawer;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public void updateSize() {
		// Measures the localized string rather than the raw key, so that layout matches what draw
		// shows.
		String s = Z.locales != null ? Z.locales.str(text) : text;
		size = textDrawer.measureString(s);
	}

	@Override
	public void draw(Viewport2D vp, float layer) {
		// A null text draws nothing. The leaderboard uses null to blank out cells.
		if (text != null) {
			String s;
			if (Z.locales != null) {
				s = Z.locales.str(text);
			} else {
				s = text;
			}

			// The text drawer is placed at the element's Left anchor, which is the middle of its
			// left edge.
			Vector2 anchorPoint = getAnchorPoint(vp, UIAnchor.Left);
			textDrawer.moveTo(anchorPoint.x, anchorPoint.y);

			textDrawer.setText(s);
			textDrawer.draw(vp, layer);

			if (textEffects != null) {
				textEffects.apply(textDrawer.getFont(), textDrawer.getX(), textDrawer.getY(), s,
					textDrawer.getScale(), vp, layer);
			}
		}
	}

	@Override
	public void tick(float deltaSeconds) {

	}

	@Override
	public void set(Config config) {
		if (config == null) {
			throw new EngineBadArgumentException("config:null");
		}

		// "font" is required. "text" defaults to an empty string, and both are read before the
		// base set. The Effects node is optional and replaces any earlier effects only when it is
		// present.
		config.assertParamsExists("font");

		textDrawer.setFont(Z.assets.getAsset(SpriteFont.class, config.readString("font", null)));

		setText(config.readString("text", ""));

		super.set(config);

		Config textEffectsNode = config.getFirstChild("Effects");
		if (textEffectsNode != null) {
			textEffects = new UITextEffects();
			textEffects.loadFromConfig(textEffectsNode);
		}
	}

}
