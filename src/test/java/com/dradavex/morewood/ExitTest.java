/*
 * Taps the exit button with a security manager that turns System.exit into a SecurityException. It
 * then checks the exit status and that play.game was cleared.
 */
package com.dradavex.morewood;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
	/** Stops System.exit and keeps its status, so that the test sees the process end. */
	static class ProcessEnd extends SecurityManager {
		Integer status;

		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			this.status = status;
			// Throwing stops the JVM from exiting; the tap's SecurityException is swallowed below.
			throw new SecurityException("exit " + status);
		}
	}

	@SuppressWarnings("removal")
	@Test
	public void exitShutsTheEngineDownAndEndsTheProcess() {
		PlayContext play = App.start();
		ProcessEnd end = new ProcessEnd();
		System.setSecurityManager(end);
		try {
			App.tap("play", "ButtonExit");
		} catch (SecurityException e) {
		} finally {
			// Removed in finally so later tests run without it.
			System.setSecurityManager(null);
		}
		assertEquals(Integer.valueOf(0), end.status);
		assertNull(play.game);
	}
}
