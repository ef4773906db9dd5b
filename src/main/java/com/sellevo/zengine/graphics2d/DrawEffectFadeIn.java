package com.sellevo.zengine.graphics2d;

public class DrawEffectFadeIn implements DrawEffect {

	private float alphaGainPerSecond;
	private float currentAlpha;
	
	/**
	 * time is the fade length in seconds, e.g. 0.5 gives 510 alpha per second.
	 */
	public DrawEffectFadeIn(float time) {
		this.alphaGainPerSecond = 255f / time;
	}

	@Override
	public void apply(Drawer2D spriteDrawer, float deltaTime) {

		currentAlpha += (alphaGainPerSecond * deltaTime);
		// Alpha is written until the fade itself has reached 255, so updates stop once opaque,
		// and a drawer that starts opaque still fades in from 0.
		if (currentAlpha - alphaGainPerSecond * deltaTime < 255)
			spriteDrawer.colorFilter.get().a = (int) Math.min(currentAlpha, 255);
	}

	@Override
	public void reset() {
		currentAlpha = 0f;
	}
}
