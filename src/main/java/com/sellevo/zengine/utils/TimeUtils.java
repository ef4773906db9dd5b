package com.sellevo.zengine.utils;

public class TimeUtils {

	/**
	 * Nanoseconds from an arbitrary origin; only differences are meaningful.
	 */
	public static long nanoTime() {
		return System.nanoTime();
	}

	/**
	 * Milliseconds since the epoch.
	 */
	public static long millis() {
		return System.currentTimeMillis();
	}
}
