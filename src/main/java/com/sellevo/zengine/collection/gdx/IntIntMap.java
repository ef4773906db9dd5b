package com.sellevo.zengine.collection.gdx;

import java.util.HashMap;

/**
 * Map from int keys to int values.
 */
public class IntIntMap {

	private final HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();

	public IntIntMap() {
	}

	public void put(int key, int value) {
		map.put(key, value);
	}

	/**
	 * Returns defaultValue when the key is absent.
	 */
	public int get(int key, int defaultValue) {
		Integer value = map.get(key);
		return value != null ? value : defaultValue;
	}
}
