/*
 * Drives runs of the wood game through the shared App helpers: a tap on the wood starts a run,
 * GlThread.frames steps the game, and the game's fields are read directly to time a jump and to
 * check the end of a run. One test captures System.out to see the score the end of a run reports.
 * Another follows the banner's visibility through a run and through the engine's ad messages.
 */
package com.dradavex.morewood;

import android.view.View;

import com.dradavex.device.GlThread;
import com.sellevo.zengine.core.EngineMessage;
import com.sellevo.zengine.core.Z;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RunTest {
	/** How far the next log ahead of the runner is, centre to centre. */
	static float nextLog(MoreWoodGame game) {
		// Logs more than 40 behind the runner are skipped, and the smallest remaining offset is
		// kept, so a log just passed can still give a negative value; with no such log the result
		// stays Float.MAX_VALUE. For logs at RUNNER_X - 50, RUNNER_X + 30 and RUNNER_X + 300 it
		// returns 30.
		float next = Float.MAX_VALUE;
		for (float x : game.logX)
			if (x > MoreWoodGame.RUNNER_X - 40)
				next = Math.min(next, x - MoreWoodGame.RUNNER_X);
		return next;
	}

	@Test
	public void aTouchStartsARunThatJumpsLogsUntilOneHits() {
		MoreWoodGame game = App.start().game;
		// Ending any run first leaves the game stopped, so the tap below is the one that starts
		// the run.
		App.finishRun();
		App.tapWood();
		assertTrue(game.running);
		GlThread.frames(20);
		assertTrue(game.distance > 1);

		// Steps until a log is within 110 of the runner, then jumps; a runnerY smaller than
		// GROUND_Y means the runner is off the ground.
		while (game.running && nextLog(game) > 110)
			GlThread.frames(1);
		App.tapWood();
		assertTrue(game.runnerY < MoreWoodGame.GROUND_Y);
		// Keeps stepping while the jumped log is still close; leaving the loop with the run still
		// going shows the jump cleared the log rather than the run ending.
		while (game.running && nextLog(game) < 200)
			GlThread.frames(1);
		assertTrue(game.running);

		App.finishRun();
		assertFalse(game.running);
		assertEquals(MoreWoodGame.GROUND_Y, game.runnerY, 0);
	}

	@Test
	public void theRunsWholeMetresGoToTheLeaderboard() {
		MoreWoodGame game = App.start().game;
		PrintStream out = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		// The autoflushing stream sends each printed line into the buffer, and the finally block
		// restores stdout even when the run throws.
		System.setOut(new PrintStream(seen, true));
		try {
			App.playRun();
		} finally {
			System.setOut(out);
		}
		// The long cast drops the fraction, so a distance of 57.9 must appear as 57; the captured
		// text is the assertion's message so a failure shows what was printed.
		assertTrue(seen.toString(), seen.toString().contains("gms: score submitted: LEADERBOARD_ID_PLACEHOLDER " + (long) game.distance + "\n"));
	}

	@Test
	public void theBannerShowsAtRunEndAndHidesOnANewRun() {
		App.start();
		assertEquals(View.GONE, App.banner().getVisibility());
		App.playRun();
		assertEquals(View.VISIBLE, App.banner().getVisibility());
		App.tapWood();
		assertEquals(View.GONE, App.banner().getVisibility());

		// The ad messages go to Z.app with no body and take effect on a frame, hence one frame
		// before each check.
		Z.engine.sendMessage(EngineMessage.SHOW_AD, null, Z.app);
		GlThread.frames(1);
		assertEquals(View.VISIBLE, App.banner().getVisibility());
		Z.engine.sendMessage(EngineMessage.HIDE_AD, null, Z.app);
		GlThread.frames(1);
		assertEquals(View.GONE, App.banner().getVisibility());
	}
}
