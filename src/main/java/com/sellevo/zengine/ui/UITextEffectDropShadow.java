/*
 * Draws the text once more in a single color, shifted by offsetX and offsetY, at layer+0.001
 * relative to the text. For example, posX 10 with offsetX 2 draws the shadow at x 12. Config must
 * give color, offsetX and offsetY.
 */
package com.sellevo.zengine.ui;

import com.sellevo.zengine.assets.SpriteFont;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.math.Color;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics2d.Viewport2D;

public class UITextEffectDropShadow implements UITextEffect {

	float offsetX, offsetY;
	final Color color;

	public UITextEffectDropShadow() {
		color = new Color();
	}
	
	@Override
	public void apply(SpriteFont font, float posX, float posY, String text,
			Vector2 scale, Viewport2D vp, float layer) {
		vp.drawTextString(font, posX + offsetX, posY + offsetY, text, color, scale,false, layer+0.001f);

	}

	@Override
	public void loadFromConfig(Config configNode) {
		configNode.assertParamsExists("color", "offsetX", "offsetY");
		String colorStr = configNode.readString("color", null);
		color.fromString(colorStr);
		offsetX = configNode.readFloat("offsetX", 0);
		offsetY = configNode.readFloat("offsetY", 0);
	}

}
