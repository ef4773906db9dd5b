/*
 * Checks that the best distance is read from the private config file at start and, after a run,
 * updated in memory and rewritten to the file.
 */
package com.dradavex.morewood;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BestDistanceTest {
	static File config() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "config");
	}

	@Test
	public void aBetterRunIsKeptForTheNextStart() throws IOException {
		// what an earlier start left in the private file
		Files.write(config().toPath(), "11\n1.5\n".getBytes());
		MoreWoodGame game = App.start().game;
		assertEquals(1.5f, Configs.best_distance, 0);

		App.playRun();
		assertEquals(game.distance, Configs.best_distance, 0);
		// Only the second line changes; the first is written back as it was.
		assertEquals("11\n" + game.distance + "\n", new String(Files.readAllBytes(config().toPath())));
	}
}
