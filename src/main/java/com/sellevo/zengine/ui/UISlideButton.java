package com.sellevo.zengine.ui;

import com.sellevo.zengine.graphics2d.Viewport2D;

/**
 * A button with no size update, drawing or ticking of its own.
 */
public class UISlideButton extends UIButton {

	public UISlideButton(UI ui) {
		super(ui);
	}

	@Override
	protected void updateSize() {
	}

	@Override
	public void draw(Viewport2D vp, float layer) {
	}

	@Override
	public void tick(float deltaSeconds) {
	}

}
