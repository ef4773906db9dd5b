/*
 * An ordered list of text effects built from config, run in list order on each apply call.
 */
package com.sellevo.zengine.ui;

import com.sellevo.zengine.assets.SpriteFont;
import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics2d.Viewport2D;

public class UITextEffects {

	final TArray<UITextEffect> textEffects;

	public UITextEffects() {
		textEffects = new TArray<UITextEffect>();
	}

	public void apply(SpriteFont font, float posX, float posY, String text,
			Vector2 scale, Viewport2D vp, float layer) {
		for (UITextEffect effect : textEffects) {
			effect.apply(font, posX, posY, text, scale, vp, layer);
		}
	}

	public void loadFromConfig(Config configNode) {
		// Each child's id picks the effect type. Only "DropShadow" is known, and any other id
		// throws, which leaves the effects from earlier children already added.
		for (Config effectNode : configNode.getChildren()) {
			UITextEffect effect = null;
			if (effectNode.getId().equals("DropShadow"))
				effect = new UITextEffectDropShadow();
			if (effect == null)
				throw new EngineRuntimeException("unknow ui text effect: "
						+ (effectNode.getId()));
			effect.loadFromConfig(effectNode);
			textEffects.addItem(effect);
		}
	}

}
