package com.sellevo.zengine.collection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hash map that iterates in insertion order; setting an existing key keeps its place.
 */
public class TMap<K, V> {

	final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>();

	public TMap() {
	}

	/**
	 * Stores the value and returns the one it replaced, or null.
	 */
	public V set(K key, V value) {
		return map.put(key, value);
	}

	/**
	 * Returns null when the key is absent.
	 */
	public V get(K key) {
		return map.get(key);
	}

	public boolean containsKey(K key) {
		return map.containsKey(key);
	}

	public V remove(K key) {
		return map.remove(key);
	}

	public void empty() {
		map.clear();
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}

	public Iterable<V> values() {
		return map.values();
	}

	public Entries<K, V> entries() {
		return new Entries<K, V>(this);
	}

	public static class Entry<K, V> {
		public K key;
		public V value;
	}

	/**
	 * Iterator over the map's entries that is also its own Iterable, for for-each.
	 */
	public static class Entries<K, V> implements Iterable<Entry<K, V>>, java.util.Iterator<Entry<K, V>> {
		private final java.util.Iterator<Map.Entry<K, V>> iterator;

		public Entries(TMap<K, V> map) {
			iterator = map.map.entrySet().iterator();
		}

		@Override
		public boolean hasNext() {
			return iterator.hasNext();
		}

		@Override
		public Entry<K, V> next() {
			Map.Entry<K, V> e = iterator.next();
			Entry<K, V> entry = new Entry<K, V>();
			entry.key = e.getKey();
			entry.value = e.getValue();
			return entry;
		}

		@Override
		public java.util.Iterator<Entry<K, V>> iterator() {
			return this;
		}
	}
}
