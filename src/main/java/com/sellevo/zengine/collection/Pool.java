package com.sellevo.zengine.collection;

import com.sellevo.zengine.core.exceptions.EngineBadArgumentException;

public abstract class Pool<T>
{
	public interface IPoolable
	{
		public void reset();
	}

	private final TArray<T> freeObjects;
	private final int max;

	/**
	 * Creates a pool with an initial capacity of 16 and no maximum.
	 */
	public Pool() {
		this(16, Integer.MAX_VALUE);
	}

	/**
	 * Creates a pool with the specified initial capacity and no maximum.
	 */
	public Pool(final int initialCapacity) {
		this(initialCapacity, Integer.MAX_VALUE);
	}

	/**
	 * @param initialCapacity The initialCapacity of the Pool.
	 * @param max The max number of free objects to keep.
	 *            Objects freed beyond this are not kept by the pool.
	 */
	public Pool(final int initialCapacity, final int max) {
		freeObjects = new TArray<T>(initialCapacity);
		// Keeps the free list's capacity when it is popped down to empty.
		freeObjects.autoShrinkable = false;
		// newObject() runs inside this constructor, before any subclass field initializers have
		// run.
		for (int i = 0; i < initialCapacity; ++i) {
			freeObjects.addItem(newObject());
		}
		this.max = max;
	}

	protected abstract T newObject();

	public synchronized T getOne() {
		// Creates a fresh object when none is free. Objects handed out are not tracked.
		return freeObjects.arrayNum == 0 ? newObject() : freeObjects.pop();
	}

	public synchronized void free(final T object) {
		if (object == null) { throw new EngineBadArgumentException("object:null."); }
		// Once max free objects are held, further freed objects are dropped without a reset.
		if (freeObjects.arrayNum < max) {
			freeObjects.addItem(object);
			// reset() runs after the object is back in the free list, still under the pool's lock.
			if (object instanceof IPoolable) {
				((IPoolable)object).reset();
			}
		}
	}

	/**
	 * Removes all free objects from this pool.
	 */
	public void empty() {
		freeObjects.empty();
	}

	public int getFree() {
		return freeObjects.arrayNum;
	}

}
