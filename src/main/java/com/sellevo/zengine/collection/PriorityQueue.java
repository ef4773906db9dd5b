package com.sellevo.zengine.collection;

/**
 * Items leave in compareTo order, with the smallest first.
 */
public interface PriorityQueue<T extends Comparable> {

	public void add(final T item);
	public boolean remove(final T item);
	public T get(final T item);
	
	/**
	 * Returns the current number of elements in the Queue
	 */
	public int getNum();
	
	/**
	 * Remove and return item with the smallest key
	 */
	public T removeMin();
	
	/**
	 * Look at, but don't remove, the item with smallest key
	 */
	T peekMin();
	
	/**
	 * Check for an empty queue
	 */
	public boolean isEmpty();
}
