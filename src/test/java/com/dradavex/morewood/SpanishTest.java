/*
 * Boots the game under a Spanish device locale and checks that the engine takes Spanish as its
 * default language and translates the UI's text keys and the dialog string.
 */
package com.dradavex.morewood;

import com.sellevo.zengine.core.Locales;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.ui.UIButtonText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
public class SpanishTest {
	@Test
	public void aSpanishDeviceShowsSpanish() {
		PlayContext play = App.start();
		assertEquals(Locales.Lang.ES, Z.locales.getDefaultLang());
		// The button holds a text key, not the shown words, so the key goes through Z.locales.str
		// to compare the Spanish text.
		String key = ((UIButtonText) play.ui.getScreen("play").getElementByName("ButtonScores")).getText();
		assertEquals("PUNTOS", Z.locales.str(key));
		assertEquals("¿Salir del bosque?", Z.locales.str("Leave the wood?"));
	}
}
