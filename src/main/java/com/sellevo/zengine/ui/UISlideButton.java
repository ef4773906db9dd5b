package com.sellevo.zengine.ui;

/**
 * A button drawn, sized and ticked from its Pressed and Released sprites, like UIButtonSprite.
 */
public class UISlideButton extends UIButtonSprite {

	public UISlideButton(UI ui) {
		super(ui);
	}

}
