package com.sellevo.zengine.collection;

import java.util.ArrayDeque;

/**
 * First-in first-out queue. Every method locks the queue itself, so one thread may push while
 * another pops.
 */
public class TQueue<T> {

	private final ArrayDeque<T> items = new ArrayDeque<T>();

	public TQueue() {
	}

	public synchronized void push(T item) {
		items.addLast(item);
	}

	/**
	 * Removes and returns the oldest item, or null when the queue is empty.
	 */
	public synchronized T pop() {
		return items.pollFirst();
	}

	public synchronized boolean isEmpty() {
		return items.isEmpty();
	}

	public synchronized void empty() {
		items.clear();
	}
}
