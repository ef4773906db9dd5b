package com.sellevo.zengine.utils;

public class ArrayUtils {

	/**
	 * Shuffles the array in place, each order equally likely.
	 */
	public static <T> void shuffle(T[] array) {
		for (int i = array.length - 1; i > 0; i--) {
			int j = MathUtils.rnd(i + 1);
			T tmp = array[i];
			array[i] = array[j];
			array[j] = tmp;
		}
	}
}
