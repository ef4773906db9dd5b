/*
 * An extra drawing pass applied to a text string, configured from its own config node.
 */
package com.sellevo.zengine.ui;

import com.sellevo.zengine.assets.SpriteFont;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics2d.Viewport2D;

public interface UITextEffect {
	public void apply(SpriteFont font,float posX,float posY,String text,Vector2 scale,Viewport2D vp,float layer);
	public void loadFromConfig(Config configNode);
}
