/*
 * Checks the leaderboard screen, each test starting from the same state that the @Before method
 * builds as at the end of a run: the score 42 is sent, the banner is shown, and ButtonScores is
 * tapped. The shared play context gives the tests the leaderboard UI, the tab switch and the
 * show-all button, whose state they read after taps and frames. Other checks cover the mode and
 * tab each tab button selects, a load result with no entries, and both ways back to the play
 * screen.
 */
package com.dradavex.morewood;

import android.view.KeyEvent;
import android.view.View;

import com.dradavex.device.Device;
import com.dradavex.device.GlThread;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.sellevo.zengine.core.IEngineMessageHandler;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.googleplayservices.ScoresHelper;
import com.sellevo.zengine.ui.UILabel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
	PlayContext play;

	@Before
	public void onTheScoresScreen() {
		play = App.start();
		play.ui.goToScreen("play");
		// as at the end of a run: the score sent, the banner shown
		Z.app.exec("sendScore LEADERBOARD_ID_PLACEHOLDER 42");
		Z.app.exec("showAd");
		App.tap("play", "ButtonScores");
		// The tap's screen change is only seen after a frame.
		GlThread.frames(1);
	}

	String row(String column) {
		// Reads the first row's label in the given column; the cast fails with a
		// ClassCastException if that element is not a UILabel.
		return ((UILabel) play.uiLeader.getElementByName(column + "Entry0")).getText();
	}

	/** The mode, the selected tab and the pages fetched for them, with the player's score on top. */
	void assertPages(int mode, int tab) {
		assertEquals(mode, play.uiLeader.getMode());
		assertEquals(tab, play.uiSwitch.getSelected());
		assertTrue(play.uiLeader.hasScores());
		// The top row must be the player with the 42 sent in @Before, so each fetch is checked to
		// hold that score.
		assertEquals("Player", row("player"));
		assertEquals("42", row("score"));
	}

	@Test
	public void scoresOpensOnDailyWithBothPages() {
		assertTrue(App.shown("scores"));
		assertFalse(App.shown("play"));
		// Opening the scores screen hides the banner that @Before showed.
		assertEquals(View.GONE, App.banner().getVisibility());
		assertPages(3, 0);
	}

	@Test
	public void tabsSwitchTheModeAndFetchAgain() {
		// Each tab sets its own mode and selection: ButtonWeekly gives mode 2 on tab 1, ButtonAll
		// mode 1 on tab 2, and ButtonDaily mode 3 on tab 0.
		App.tap("scores", "ButtonWeekly");
		assertPages(2, 1);
		App.tap("scores", "ButtonAll");
		assertPages(1, 2);
		App.tap("scores", "ButtonDaily");
		assertPages(3, 0);
	}

	@Test
	public void showAllShowsWithScoresAndStartsTheLeaderboard() {
		assertTrue(play.showAllButton.isVisible());
		// With the scores cleared, the show-all button is hidden once a frame has run.
		play.uiLeader.resetScores();
		GlThread.frames(1);
		assertFalse(play.showAllButton.isVisible());

		// Tapping the daily tab fetches again, which brings scores and the button back before it
		// is tapped.
		App.tap("scores", "ButtonDaily");
		App.tap("scores", "ButtonShowAll");
		// Show-all starts an activity for a result; its request code and its leaderboardId extra
		// are checked.
		ShadowActivity.IntentForResult started = shadowOf(App.activity).getNextStartedActivityForResult();
		assertEquals(16, started.requestCode);
		assertEquals("LEADERBOARD_ID_PLACEHOLDER", started.intent.getStringExtra("leaderboardId"));
	}

	@Test
	public void aFailedLoadIsAnsweredWithNoScores() throws Exception {
		// the stand-in's loads never fail: its result handler is given what Google Play answers one that failed,
		// a result with no leaderboard and no entries
		Constructor<Leaderboards.LoadScoresResult> failed = Leaderboards.LoadScoresResult.class
				.getDeclaredConstructor(Leaderboard.class, LeaderboardScoreBuffer.class);
		// Both the constructor and processLoadScoresResult are private, so reflection with
		// setAccessible reaches them.
		failed.setAccessible(true);
		Method onResult = ScoresHelper.class.getDeclaredMethod("processLoadScoresResult",
				Leaderboards.LoadScoresResult.class, IEngineMessageHandler.class, boolean.class, int.class);
		onResult.setAccessible(true);
		// Passes a null leaderboard and an empty score buffer, with the leaderboard UI as the
		// handler, true and mode 3.
		onResult.invoke(App.activity.getGameHelper().getScoresHelper(),
				failed.newInstance(null, new LeaderboardScoreBuffer(new ArrayList<LeaderboardScore>())), play.uiLeader, true, 3);
		GlThread.frames(1);
		assertFalse(play.uiLeader.hasScores());
	}

	@Test
	public void backAndTheBackKeyReturnToPlay() {
		App.tap("scores", "ButtonBack");
		assertTrue(App.shown("play"));
		assertFalse(App.shown("scores"));

		App.tap("play", "ButtonScores");
		// The back key, like ButtonBack, returns to play; the key is handled on the next frame.
		Device.key(KeyEvent.KEYCODE_BACK);
		GlThread.frames(1);
		assertTrue(App.shown("play"));
		assertFalse(App.shown("scores"));
	}
}
