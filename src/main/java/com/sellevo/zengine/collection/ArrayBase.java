/*
 * Keeps a growable array of T in an Object array, where arrayNum counts the items in use and
 * arrayMax is the capacity, which is never below 32. insert and add grow the storage through
 * realloc when the count passes capacity. remove closes gaps, then gives back spare capacity when
 * autoShrinkable is set. preserveOrder decides whether removing a single item shifts the tail or
 * moves the last item into the hole.
 */
package com.sellevo.zengine.collection;

import com.sellevo.zengine.core.exceptions.EngineBadArgumentException;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;

import java.util.Arrays;

public class ArrayBase<T>
{
	private static final int MIN_SIZE = 32;

	/**
	 * Slots from arrayNum up to arrayMax are spare capacity and may still hold old references.
	 */
	int arrayNum = 0;
	int arrayMax;
	T[] data;
	/**
	 * When false, a single-item remove fills the hole with the last item in O(1), so the item
	 * order changes.
	 */
	boolean preserveOrder;
	boolean autoShrinkable;

	protected void realloc(final int newSize)
	{
		// Callers in this class pass at least arrayNum, so the copy below never drops a valid
		// item.
		arrayMax = Math.max(newSize, MIN_SIZE);
		if (data != null) {
			final T[] data = this.data;
			this.data = (T[])new Object[arrayMax];
			System.arraycopy(data, 0, this.data, 0, Math.min(arrayMax, data.length));
		}
		else {
			this.data = (T[])new Object[arrayMax];
		}
	}

	protected ArrayBase() {
		this(MIN_SIZE);
	}

	protected ArrayBase(final int num) {

		arrayMax = Math.max(num, MIN_SIZE);
		data = (T[])new Object[arrayMax];
		preserveOrder = true;
		autoShrinkable = true;
	}

	public T[] getData() {
		return data;
	}

	/**
	 * Test whether the given index falls into the range of contained items.
	 */
	public boolean isValidIndex(final int i) {
		return i >= 0 && i < arrayNum;
	}

	public int getNum() {
		return arrayNum;
	}

	public void insert(final int index, final int count) {
		if (index < 0 || index > arrayNum) { throw new EngineRuntimeException("invalid index"); }

		if (count < 0) { throw new EngineRuntimeException("invalid count"); }

		final int oldNum = arrayNum;
		arrayNum += count;
		if (arrayNum > data.length) {
			// Grows to about 1.375 times the new count plus 32; for example, 40 items give
			// realloc(40 + 15 + 32), which is 87 slots.
			realloc(arrayNum + arrayNum * 3 / 8 + 32);
		}
		// Shifts the tail right by count, and the opened slots keep their old contents;
		// insertNulled clears them afterwards.
		System.arraycopy(data, index, data, index + count, oldNum - index);
	}

	public void insert(final int index) {
		insert(index, 1);
	}

	public void insertNulled(final int index, final int count) {
		insert(index, count);
		Arrays.fill(data, index, index + count, null);
	}

	public void insertNulled(final int index) {
		insertNulled(index, 1);
	}

	public void add(final int count) {
		if (count > 0) {
			arrayNum += count;
			if (arrayNum > arrayMax) {
				realloc(arrayNum + arrayNum * 3 / 8 + 32);
			}
		}
	}

	/**
	 * Frees unused capacity.
	 */
	public void shrink() {
		if (arrayMax != arrayNum) {
			realloc(arrayNum);
		}
	}

	public void empty(final int slack) {
		if (slack < 0) { throw new EngineBadArgumentException("slack:<0"); }

		arrayNum = 0;
		// The count is cleared first, so realloc(slack) keeps no valid items, and slack is raised
		// to at least 32.
		realloc(slack);
	}

	public void empty() {
		empty(arrayMax);
	}

	/**
	 * Swap two items by index.
	 */
	public void swap(final int a, final int b) {
		if (a >= arrayNum) { throw new IndexOutOfBoundsException(String.valueOf(a)); }

		if (b >= arrayNum) { throw new IndexOutOfBoundsException(String.valueOf(b)); }

		final T tmp = data[a];
		data[a] = data[b];
		data[b] = tmp;
	}

	public void remove(final int index, final int count) {
		if (count == 0) { return; }
		if (index < 0) { throw new EngineBadArgumentException("index:<0"); }
		if (count < 0) { throw new EngineBadArgumentException("count:<0"); }

		// (suboptimal for >1, but doesn't preserve order in trivial cases)
		if (count == 1 && !preserveOrder) {
			--arrayNum;
			if (index != arrayNum) {
				data[index] = data[arrayNum];
			}
		}
		else {
			// The ordered path slides everything after the removed range left by count.
			System.arraycopy(data, index + count, data, index, arrayNum - index - count);
			arrayNum -= count;
		}
		if (autoShrinkable) {
			// Shrink when much of the capacity is unused.
			if ((arrayNum * 3 < arrayMax * 2 || arrayMax - arrayNum >= 16384) &&
					(arrayMax - arrayNum > 64 || arrayNum == 0)) {
				// For example, with arrayMax 200 and arrayNum 100, 300 < 400 and 100 spare slots >
				// 64, so capacity drops to 100. An emptied array always falls back to 32 slots.
				realloc(arrayNum);
			}
		}

	}

	public void remove(final int index) {
		remove(index, 1);
	}

}
