package com.sellevo.zengine.collection.gdx;

import java.util.HashMap;
import java.util.Map;

/**
 * Map from int keys to objects.
 */
public class IntMap<V> {

	private final HashMap<Integer, V> map = new HashMap<Integer, V>();

	public IntMap() {
	}

	/**
	 * Returns the value the key held before, or null.
	 */
	public V put(int key, V value) {
		return map.put(key, value);
	}

	public V get(int key) {
		return map.get(key);
	}

	public V remove(int key) {
		return map.remove(key);
	}

	public void clear() {
		map.clear();
	}

	/**
	 * Returns the key of the first entry holding value, compared by reference when identity is
	 * set and by equals otherwise, or notFound.
	 */
	public int findKey(Object value, boolean identity, int notFound) {
		for (Map.Entry<Integer, V> e : map.entrySet()) {
			V v = e.getValue();
			if (identity || value == null ? v == value : value.equals(v)) {
				return e.getKey();
			}
		}
		return notFound;
	}
}
