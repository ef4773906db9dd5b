/*
 * Checks how the game starts: the GAME context on the play screen, signed in, with the font loaded
 * and no run going. Other checks cover English strings, the rewrite of a stale config file, the
 * achievement line sent to the service, and dialogs whose buttons run actions, including the
 * back-key dialog on play.
 */
package com.dradavex.morewood;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dradavex.device.Device;
import com.dradavex.device.GlThread;
import com.sellevo.zengine.assets.SpriteFont;
import com.sellevo.zengine.core.Action;
import com.sellevo.zengine.core.Locales;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.ui.UIButtonText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsOnThePlayScreenSignedIn() {
		PlayContext play = App.start();
		assertEquals("GAME", Z.engine.getCurrentContextName());
		assertTrue(App.shown("play"));
		assertFalse(App.shown("scores"));
		assertNotNull(Z.assets.getAsset(SpriteFont.class, "font"));
		assertNotNull(play.game);
		assertFalse(play.game.running);
		// The activity must be signed in right after start, with no sign-in step in the test.
		assertTrue(App.activity.isSignedIn());
	}

	@Test
	public void anEnglishDeviceShowsEnglish() {
		PlayContext play = App.start();
		assertEquals(Locales.Lang.EN, Z.locales.getDefaultLang());
		String key = ((UIButtonText) play.ui.getScreen("play").getElementByName("ButtonScores")).getText();
		assertEquals("SCORES", Z.locales.str(key));
		assertEquals("Leave the wood?", Z.locales.str("Leave the wood?"));
	}

	@Test
	public void aFileStampedTenLoadsNoBest() throws IOException {
		App.start();
		File config = new File(RuntimeEnvironment.getApplication().getFilesDir(), "config");
		// A config file whose first line is 10 is not taken: the best distance reads as 0, and the
		// file is written back with 11 and 0.0.
		Files.write(config.toPath(), "10\n123.0\n".getBytes());
		Configs.read();
		assertEquals(0, Configs.best_distance, 0);
		assertEquals("11\n0.0\n", new String(Files.readAllBytes(config.toPath())));
	}

	@Test
	public void anAchievementUnlockReachesTheService() {
		App.start();
		PrintStream out = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		// Captures stdout for the one command, and the finally block restores it even if exec
		// throws.
		System.setOut(new PrintStream(seen, true));
		try {
			Z.app.exec("unlockAchievement first_log");
		} finally {
			System.setOut(out);
		}
		assertEquals("gms: achievement unlocked: first_log\n", seen.toString());
	}

	@Test
	public void theDialogsButtonsRunTheirActions() {
		App.start();
		final int[] ran = new int[2];
		// Shows the dialog twice, clicking YES the first time and NO the second; each action must
		// run exactly once, so the counts check that each button runs only its own action.
		for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			Z.app.showDialog("Leave the wood?", "YES", new Action() {
				public void doAction() {
					ran[0]++;
				}
			}, "NO", new Action() {
				public void doAction() {
					ran[1]++;
				}
			});
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("YES", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
			dialog.getButton(which).performClick();
			// Idles the main looper so any work the click posted to it runs before the next round.
			ShadowLooper.idleMainLooper();
		}
		assertEquals(1, ran[0]);
		assertEquals(1, ran[1]);
	}

	@Test
	public void theBackKeyOnPlayAsksBeforeLeaving() {
		App.start();
		Device.key(KeyEvent.KEYCODE_BACK);
		// The back key is handled on a frame, and only then is the dialog up.
		GlThread.frames(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Leave the wood?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// Choosing NO keeps the game on the play screen.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(App.shown("play"));
	}
}
