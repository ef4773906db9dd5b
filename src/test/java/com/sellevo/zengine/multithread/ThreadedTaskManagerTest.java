/*
 * Checks that ThreadedTaskManager runs queued tasks highest priority first. All five tasks are
 * queued before the worker starts, so they must run as 5, 4, 3, 2, 1. A latch waits up to five
 * seconds for all of them.
 */
package com.sellevo.zengine.multithread;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ThreadedTaskManagerTest {
	@Test
	public void tasksRunByPriority() throws InterruptedException {
		// Synchronized because tasks add to it on the worker thread while the test reads it.
		final List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
		final CountDownLatch done = new CountDownLatch(5);
		ThreadedTaskManager manager = new ThreadedTaskManager("tasks", 1) {
			@Override
			protected void initialize() {
			}
		};
		// As a daemon, a worker that never finishes cannot keep the JVM alive after the test.
		manager.setDaemon(true);
		for (final int priority : new int[] { 1, 5, 3, 4, 2 })
			manager.addTask(new ThreadedTask<Void>(priority, null) {
				@Override
				public void run() {
					order.add(priority);
					done.countDown();
				}
			});
		manager.start();
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals(Arrays.asList(5, 4, 3, 2, 1), order);
	}
}
