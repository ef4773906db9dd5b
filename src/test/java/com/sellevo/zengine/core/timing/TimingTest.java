/*
 * Robolectric test of the timing helpers. StopWatch measures wall-clock laps in nanoseconds.
 * AsyncCountdownTimer advances only as GlThread frames run, and TimingState maps a position to the
 * value of the last entry at or before it, read from a text file.
 */
package com.sellevo.zengine.core.timing;

import com.dradavex.device.Device;
import com.dradavex.device.GlThread;
import com.sellevo.zengine.EngineActivity;
import com.sellevo.zengine.config.ConfigTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TimingTest {
	@Test
	public void stopWatchCountdownAndTimedStates() throws InterruptedException {
		Device.start(EngineActivity.class);
		StopWatch watch = StopWatch.start();
		Thread.sleep(20);
		watch.split();
		// Elapsed times are in nanoseconds: 20 ms is 20,000,000.
		assertTrue(watch.getLastElapse() >= 20000000L);
		Thread.sleep(10);
		watch.stop();
		assertTrue(watch.getLastElapse() >= 10000000L);
		// the total is the whole time it ran, and a second stop does not count the last lap again
		long total = watch.getTotalTime();
		assertTrue(total >= 30000000L);
		watch.stop();
		// A second stop adds less than 5 ms to the total.
		assertTrue(watch.getTotalTime() - total < 5000000L);

		// engine time runs with the frames
		GlThread.frames(1);
		AsyncCountdownTimer countdown = new AsyncCountdownTimer(0.25);
		// The 0.25 countdown is part way after 3 frames and finished after 20, and at that point
		// its state reads 0.
		GlThread.frames(3);
		assertFalse(countdown.isFinished());
		assertTrue(countdown.getCountdownState() > 0 && countdown.getCountdownState() < 1);
		GlThread.frames(20);
		assertTrue(countdown.isFinished());
		assertEquals(0, countdown.getCountdownState(), 0);

		// Each line is a start position and a value. 0.5 gives 1, 2 gives 2 because it is after
		// 1.5, and 10 gives 7.
		TimingState states = new TimingState(ConfigTest.internal("states.txt", "0 1", "1.5 2", "3 7").read());
		assertEquals(1, states.evaluate(0.5).getData());
		assertEquals(2, states.evaluate(2).getData());
		assertEquals(7, states.evaluate(10).getData());
	}
}
