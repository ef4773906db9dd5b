/*
 * Counts events in one atomic long that any thread may increase and read without locking.
 */
package com.sellevo.zengine.core;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Thread-safe event counter.
 */
public class Counter {

	private final AtomicLong count = new AtomicLong();

	public void inc() {
		count.incrementAndGet();
	}

	public long get() {
		return count.get();
	}
}
