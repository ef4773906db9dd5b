package com.sellevo.zengine.utils;

public class CoreUtils {

	/**
	 * Monotonic time in seconds; only differences are meaningful.
	 */
	public static double getSeconds() {
		return System.nanoTime() / 1000000000.0;
	}

	/**
	 * Sleeps the calling thread for the given milliseconds.
	 */
	public static void sleep(long millis) throws InterruptedException {
		Thread.sleep(millis);
	}

	/**
	 * The byte read as unsigned, 0..255.
	 */
	public static int unsignedByteToInt(byte b) {
		return b & 0xff;
	}
}
