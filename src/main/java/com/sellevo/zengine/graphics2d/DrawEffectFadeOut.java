/*
 * Lowers the drawer's alpha from 255 toward 0 over time seconds, 127.5 per second when time is 2;
 * once alpha reaches 0 it stops writing.
 */
package com.sellevo.zengine.graphics2d;

public class DrawEffectFadeOut implements DrawEffect {

	private float alphaLossPerSecond;
	private float currentAlpha;
	
	public DrawEffectFadeOut(float time) {
		this.alphaLossPerSecond = 255f / time;
		this.currentAlpha = 255f;
	}

	@Override
	public void apply(Drawer2D spriteDrawer, float deltaTime) {

		currentAlpha -= (alphaLossPerSecond * deltaTime);
		if (spriteDrawer.colorFilter.get().a > 0)
			spriteDrawer.colorFilter.get().a = (int) Math.max(currentAlpha, 0);
	}

	@Override
	public void reset() {
		currentAlpha = 255f;
	}

}
