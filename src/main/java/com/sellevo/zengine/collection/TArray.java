package com.sellevo.zengine.collection;

import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.utils.MathUtils;

import java.util.Arrays;
import java.util.Comparator;
import java.util.NoSuchElementException;

/**
 * Growable array on ArrayBase storage; only the first arrayNum slots of data hold live items.
 */
public class TArray<T> extends ArrayBase<T> implements java.lang.Iterable<T> {

	/**
	 * Creates an empty array.
	 */
	public TArray() {
	}

	/**
	 * Creates an array with the specified capacity.
	 *
	 * @param num The initial size of the array.
	 **/
	@SuppressWarnings("unchecked")
	public TArray(int num) {
		super(num);
	}

	@SuppressWarnings("unchecked")
	public TArray(final TArray<T> array) {
		super(array.arrayNum);
		// Copies only the live slots; the items themselves are shared by reference with the source
		// array.
		System.arraycopy(array.data, 0, this.data, 0, array.arrayNum);
		this.arrayNum = array.arrayNum;
	}

	public T get(int index) {
		if (index < 0 || index >= this.arrayNum) {
			throw new IndexOutOfBoundsException(String.valueOf(index));
		}
		return data[index];
	}

	public void set(int index, T value) {
		if (index < 0 || index >= this.arrayNum) {
			throw new IndexOutOfBoundsException(String.valueOf(index));
		}
		data[index] = value;
	}


	public T peek() {
		// Returns null on an empty array, which looks the same as a stored null.
		return arrayNum > 0 ? get(arrayNum - 1) : null;
	}

	public T pop() {
		T value = null;
		if (arrayNum > 0) {
			value = get(arrayNum - 1);
			remove(arrayNum - 1, 1);
		}
		return value;
	}

	/**
	 * @param offset The index of the element, offset from last
	 * @return index element
	 */
	public T last(int offset) {
		if (offset >= arrayNum) {
			throw new EngineRuntimeException("index error");
		}
		// Offset 0 is the last item; with 5 items, offset 2 reads index 2.
		return data[arrayNum - offset - 1];
	}

	/**
	 * @return The last item in an array
	 */
	public T last() {
		return last(0);
	}

	/**
	 * Finds the given item within this array and returns its index.
	 *
	 * @param item
	 * @param useReference If true a matching reference is accepted; items are otherwise
	 *                     compared by value <br>(uses Object#equals).
	 * @return The index of the item in the array.
	 */
	public int findItemIndex(final T item, boolean useReference) {
		for (int i = 0; i < this.arrayNum; i++) {
			if (useReference && get(i) == item || get(i).equals(item)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Checks an item of the array exists in this array
	 *
	 * @param item
	 * @param useReference
	 * @return
	 */
	public boolean containsItem(T item, boolean useReference) {
		return findItemIndex(item, useReference) != -1;
	}

	/**
	 * Adds a single item into the array.
	 *
	 * @param item
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public int addItem(final T item) {
		// The new item goes at the old count, and add(1) raises the count first so the bounds
		// check in set accepts it.
		int index = arrayNum;
		add(1);
		set(index, item);
		return index;
	}

	public int addUniqueItem(T item, boolean useReference) {
		// Returns the index of an existing match, or the index of the newly appended item.
		int index = findItemIndex(item, useReference);
		if (index == -1) {
			index = addItem(item);
		}
		return index;
	}

	/**
	 * Appends items from the given array to the end of this array.
	 *
	 * @param items Array from which to copy the items.
	 * @param index The start index in items to copy from.
	 * @param count The number of items to copy.
	 */
	public void addItems(final T[] items, final int index, final int count) {
		final int oldNum = arrayNum;
		if (data == null) {
			data = null;
		}
		// Grow before copying so the destination has room; copying starts at the old count.
		add(count);
		System.arraycopy(items, index, this.data, oldNum, count);
	}

	@SuppressWarnings("unchecked")
	public void addItems(final TArray<T> array, final int index, final int count) {
		addItems(array.data, index, count);
	}

	public void addAllItems(final T[] items) {
		addItems(items, 0, items.length);
	}

	public void addAllItems(final TArray<T> array) {
		// Copies only the source's live items, never its spare capacity.
		addItems(array.data, 0, array.getNum());
	}

	public void insertItem(int index, final T item) {
		// Index must name an existing item, so appending at arrayNum is rejected; use addItem to
		// append.
		if (index < 0 || index >= arrayNum) {
			throw new IndexOutOfBoundsException(String.valueOf(index));
		}
		add(1);
		if (!preserveOrder) {
			set(arrayNum - 1, get(index));
		} else {
			// Shifts the tail right by one; with 3 items and index 1, data[1..2] move to
			// data[2..3].
			System.arraycopy(data, index, data, index + 1, arrayNum - index - 1);
		}
		data[index] = item;
	}

	public void insertItems(final T[] items, int index) {
		insert(index, items.length);
		System.arraycopy(items, 0, data, index, items.length);
	}

	public void insertItems(TArray<T> array, int index) {
		insertItems(Arrays.copyOf(array.data, array.arrayNum), index);
	}

	/**
	 * Removes all occurences of the element known as item from the array, looks for it by
	 * reference or value
	 *
	 * @param item
	 * @param useReference
	 * @return True if something was removed
	 */
	public boolean removeItem(T item, boolean useReference) {
		int originalNum = arrayNum;
		for (int i = 0; i < arrayNum; i++) {
			if (useReference && get(i) == item) {
				// Step i back so the slot is checked again after the removal.
				remove(i--, 1);
			} else if (get(i) != null && get(i).equals(item)) {
				remove(i--, 1);
			}
		}
		return originalNum != arrayNum;
	}

	/**
	 * Removes every item for which the comparison gives a non-zero result
	 *
	 * @param comparable
	 */
	public void removeAll(Comparable<T> comparable) {
		for (java.util.Iterator<T> it = new Iterator<T>(this); it.hasNext(); ) {
			T t = it.next();
			// Items with a non-zero result are removed and those comparing as zero are kept.
			if (comparable.compareTo(t) != 0) {
				it.remove();
			}
		}
	}

	/**
	 * @return True if this array contains 0 elements
	 */
	public boolean isEmpty() {
		return arrayNum == 0;
	}

	public void reverse() {
		// With 5 items mid is 2, giving swaps (0,4) and (1,3) while the middle item stays put.
		int mid = arrayNum / 2;
		for (int i = 0; i < mid; i++) {
			swap(i, arrayNum - i - 1);
		}
	}

	public void shuffle() {
		for (int i = arrayNum - 1; i >= 0; i--) {
			int j = MathUtils.rnd(i);
			T t = data[i];
			data[i] = data[j];
			data[j] = t;
		}
	}

	public <C extends Comparator> void sort(C comparator) {
		// Sorts only the live range and leaves spare capacity untouched.
		Arrays.sort((T[]) data, 0, arrayNum, comparator);
	}

	/**
	 * Sorts the items from start (inclusive) to end (exclusive) with the given {@link
	 * Comparator}.
	 *
	 * @param <C>
	 * @param start
	 * @param end
	 * @param comparator
	 */
	public <C extends Comparator> void sort(int start, int end, C comparator) {
		Arrays.sort((T[]) data, start, end, comparator);
	}

	@SuppressWarnings("unchecked")
	@Override
	public java.util.Iterator<T> iterator() {
		return new Iterator<T>(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		if (arrayNum > 0) {
			for (int i = 0, last = arrayNum - 1; i < last; i++)
				sb.append(get(i)).append(", ");
			sb.append(get(arrayNum - 1));
		}
		sb.append("]");
		return sb.toString();
	}

	public static class Iterator<T> implements java.util.Iterator<T> {
		private TArray<T> array;
		private int index;

		@SuppressWarnings("unchecked")
		public Iterator(TArray<T> array) {
			this.array = array;
			// Starts before the first slot so the first next() returns data[0].
			this.index = -1;
		}

		public int getIndex() {
			return index;
		}

		public void reset() {
			this.index = -1;
		}

		@Override
		public boolean hasNext() {
			return this.index < array.arrayNum - 1;
		}

		@Override
		public T next() {
			if (this.index + 1 >= array.arrayNum) {
				throw new NoSuchElementException(String.valueOf(this.index));
			}
			return array.data[++index];
		}

		@Override
		public void remove() {
			// Steps back so the following next() reads the same slot again.
			array.remove(index--, 1);
		}

	}

	public static class Iterable<T> implements java.lang.Iterable<T> {
		private Iterator<T> iterator;

		public Iterable(TArray<T> array) {
			iterator = new Iterator<T>(array);
		}

		@Override
		public Iterator<T> iterator() {
			// One iterator is shared, so each iterator() call restarts it and nested loops over
			// the same Iterable share one position.
			iterator.reset();
			return iterator;
		}

	}
}
