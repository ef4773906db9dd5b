package com.dradavex.morewood;

import com.sellevo.zengine.assets.SpriteFont;
import com.sellevo.zengine.core.Z;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsOnThePlayScreen() {
		PlayContext play = App.start();
		assertEquals("GAME", Z.engine.getCurrentContextName());
		assertTrue(App.shown("play"));
		assertFalse(App.shown("scores"));
		assertNotNull(Z.assets.getAsset(SpriteFont.class, "font"));
		assertNotNull(play.game);
		assertFalse(play.game.running);
		assertEquals("SCORES", ((com.sellevo.zengine.ui.UIButtonText) play.ui.getScreen("play").getElementByName("ButtonScores")).getText());
	}
}
