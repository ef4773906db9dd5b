package com.sellevo.zengine.collection;

import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.utils.MathUtils;

import java.util.Arrays;

/**
 * Growable list of ints. arrayNum counts the used values and arrayMax is the capacity.
 */
public class IntArray
{
	private static final int MIN_SIZE = 32;

	int arrayNum = 0;
	int arrayMax;
	int[] data;
	boolean preserveOrder;

	protected void realloc(final int newSize) {
		// Capacity never drops below MIN_SIZE. When shrinking, only the first arrayMax values are
		// copied, so values past the new size are lost.
		arrayMax = Math.max(newSize, MIN_SIZE);
		if (data != null) {
			final int[] data = this.data;
			this.data = new int[arrayMax];
			System.arraycopy(data, 0, this.data, 0, Math.min(arrayMax, data.length));
		}
		else {
			data = new int[arrayMax];
		}
	}

	protected IntArray(final int num) {
		arrayMax = Math.max(num, MIN_SIZE);
		data = new int[arrayMax];
		preserveOrder = true;
	}

	/**
	 * Creates an empty array.
	 */
	public IntArray() {
		this(MIN_SIZE);
	}

	/**
	 * Constructor using an existing storage as input.
	 * 
	 * @param array
	 */
	public IntArray(final IntArray array) {
		// Sizes the new storage to the source's count, at least 32, and copies only the used
		// values. The two arrays share no storage.
		this(array.arrayNum);
		System.arraycopy(array.data, 0, data, 0, array.arrayNum);
		arrayNum = array.arrayNum;
	}

	/** Direct data access. */
	public int[] getData() {
		return data;
	}

	/**
	 * Test whether the given index falls into the range of contained items.
	 */
	public boolean isValidIndex(final int i) {
		return i >= 0 && i < arrayNum;
	}

	/** Current number of valid items in the array. */
	public int getNum() {
		return arrayNum;
	}

	/**
	 * Insert a number of new items at an index.
	 * 
	 * @param index The index to insert at, must be in the range of [0; num].
	 * @param count The number of elements to create.
	 */
	public void insert(final int index, final int count) {
		if (index < 0 || index > arrayNum) { throw new EngineRuntimeException("invalid index"); }

		if (count < 0) { throw new EngineRuntimeException("invalid count"); }

		final int oldNum = arrayNum;
		arrayNum += count;
		if (arrayNum > data.length) {
			// Grows to about 1.375 times the new count plus 32. For example, 100 values give 100 +
			// 37 + 32 = 169 slots.
			realloc(arrayNum + arrayNum * 3 / 8 + 32);
		}
		// Shifts the old tail [index, oldNum) up by count. The gap still holds the old values
		// until they are written.
		System.arraycopy(data, index, data, index + count, oldNum - index);
	}

	/**
	 * Insert a new item at an index.
	 * 
	 * @param index The index to insert at, must be in the range of [0; num].
	 */
	public void insert(final int index) {
		insert(index, 1);
	}

	/** Same as insert(), sets nulled mem. */
	public void insertNulled(final int index, final int count) {
		insert(index, count);
		// Zeroes the gap, because the shift leaves copies of the moved values there.
		Arrays.fill(data, index, index + count, 0);
	}

	/**
	 * Insert a new item at an index.
	 * 
	 * @param index The index to insert at, must be in the range of [0; num].
	 */
	public void insertNulled(final int index) {
		insertNulled(index, 1);
	}

	/**
	 * Add a number of new items at the end of the array.<br>
	 * 
	 * @param count The number of elements to create.
	 */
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

	/**
	 * Think of this also as a more verbose reset since
	 * it essentially allows you to reuse an array instead
	 * of shrinking and reallocating it.
	 * 
	 * @param slack Capacity of the empty array.
	 */
	public void empty(final int slack) {
		if (slack < 0) { throw new EngineRuntimeException("invalid slack"); }

		arrayNum = 0;
		realloc(slack);
	}

	/**
	 * Empties the array, keeping its current capacity.
	 */
	public void empty() {
		empty(arrayMax);
	}

	/**
	 * Swap two items by index.
	 */
	public void swap(final int a, final int b) {
		if (a >= arrayNum) { throw new IndexOutOfBoundsException(String.valueOf(a)); }

		if (b >= arrayNum) { throw new IndexOutOfBoundsException(String.valueOf(b)); }

		final int tmp = data[a];
		data[a] = data[b];
		data[b] = tmp;
	}

	/**
	 * Remove an item or in a range.
	 * 
	 * @param index The starting index of the element(s) to remove, in [0; max[.
	 * @param count The number of element's to remove.
	 */
	public void remove(final int index, final int count) {
		if (count == 0) { return; }
		if (index < 0) { throw new EngineRuntimeException("invalid index"); }
		if (count < 0) { throw new EngineRuntimeException("invalid count"); }

		// (suboptimal for >1, but doesn't preserve order in trivial cases)
		if (count == 1 && !preserveOrder) {
			--arrayNum;
			if (index != arrayNum) {
				data[index] = data[arrayNum];
			}
		}
		else {
			System.arraycopy(data, index + count, data, index, arrayNum - index - count);
			arrayNum -= count;
		}
		// Shrink when much of the capacity is unused.
		if ((arrayNum * 3 < arrayMax * 2 || arrayMax - arrayNum >= 16384) &&
				(arrayMax - arrayNum > 64 || arrayNum == 0)) {
			// This always applies. For example, 150 values in 300 slots: 450 < 600 and 150 unused
			// > 64, so capacity becomes 150.
			realloc(arrayNum);
		}

	}

	public void remove(final int index) {
		remove(index, 1);
	}

	/** @return i-th element. */
	public int get(final int index) {
		if (index < 0 || index >= arrayNum) { throw new IndexOutOfBoundsException(String.valueOf(index)); }
		return data[index];
	}

	/**
	 * Set i-th element.
	 * 
	 * @param index The index position at which to store the passed value, needs to be in the range of [0; num[.
	 * @param value The value to store at the given <code>index</code> position.
	 */
	public void set(final int index, final int value) {
		if (index < 0 || index >= arrayNum) { throw new IndexOutOfBoundsException(String.valueOf(index)); }
		data[index] = value;
	}

	/** If the container is non-empty, returns the last value. */
	public int peek() {
		// Returns 0 when empty, which cannot be told apart from a stored 0.
		return arrayNum > 0 ? data[arrayNum - 1] : 0;
	}

	/** If the container is non-empty, removes and returns the last value. */
	public int pop() {
		// Returns 0 when empty. Removing the last value may also shrink the capacity.
		int val = 0;
		if (arrayNum > 0) {
			val = data[arrayNum - 1];
			remove(arrayNum - 1, 1);
		}
		return val;
	}

	/** @return last element of the container; c lets you index more elements from the end. */
	public int last(final int c) {
		if (c > arrayNum) { throw new EngineRuntimeException("index error"); }

		// c = 0 is the last value. For example, with 5 values, last(2) reads data[2].
		return data[arrayNum - c - 1];
	}

	/**
	 * Get the last element.
	 */
	public int last() {
		return last(0);
	}

	/**
	 * Return the index of the first item matching the one specified,<br>
	 * Returns -1 if there's no match.
	 */
	public int findItemIndex(final int item) {
		for (int index = 0; index < arrayNum; ++index) {
			if (data[index] == item) { return index; }
		}
		return -1;
	}

	public boolean containsItem(final int item) {
		return findItemIndex(item) != -1;
	}

	public int addItem(final int item) {
		add(1);
		final int index = arrayNum - 1;
		data[index] = item;
		return index;
	}

	public int addUniqueItem(final int item) {
		int index = findItemIndex(item);
		if (index == -1) {
			index = addItem(item);
		}
		return index;
	}

	public void addItems(final int[] items, final int startIndex, final int count) {
		// The old count is taken before add(), since add() raises arrayNum and may replace data.
		// The copy must therefore come after.
		final int oldNum = arrayNum;
		if (data == null) {
			data = null;
		}
		add(count);
		System.arraycopy(items, startIndex, data, oldNum, count);
	}

	public void addItems(final IntArray anotherArray, final int startIndex, final int count) {
		addItems(anotherArray.data, startIndex, count);
	}

	public void addAllItems(final int[] items) {
		addItems(items, 0, items.length);
	}

	public void addAllItems(final IntArray anotherArray) {
		addItems(anotherArray.data, 0, anotherArray.getNum());
	}

	public void insertItem(final int index, final int item) {
		if (index < 0 || index >= arrayNum) { throw new IndexOutOfBoundsException(String.valueOf(index)); }
		add(1);
		// When order need not be kept, the displaced value moves to the new last slot instead of
		// the tail shifting.
		if (!preserveOrder) {
			data[arrayNum - 1] = data[index];
		}
		else {
			System.arraycopy(data, index, data, index + 1, arrayNum - index - 1);
		}
		data[index] = item;
	}

	public void insertItems(final int[] items, final int index) {
		insert(index, items.length);
		System.arraycopy(items, 0, data, index, items.length);
	}

	public void insertItems(final IntArray anotherArray, final int index) {
		insertItems(Arrays.copyOf(anotherArray.data, anotherArray.arrayNum), index);
	}

	/**
	 * Removes all occurences of an item.
	 * 
	 * @return The number of removed items.
	 */
	public int removeItem(final int item) {
		final int originalNum = arrayNum;
		for (int i = 0; i < arrayNum; ++i) {
			if (data[i] == item) {
				remove(i, 1);
				// Steps back so that index i is checked again, since the removal moved another
				// value into it.
				i--;
			}
		}
		return originalNum - arrayNum;
	}

	public void reverse() {
		final int mid = arrayNum / 2;
		for (int i = 0; i < mid; ++i) {
			swap(i, arrayNum - i - 1);
		}
	}

	public void shuffle() {
		for (int i = arrayNum - 1; i >= 0; --i) {
			final int ii = MathUtils.rnd(i);
			final int temp = data[i];
			data[i] = data[ii];
			data[ii] = temp;
		}
	}

	public void sort() {
		// Sorts only the used values; the slots past arrayNum are left alone.
		Arrays.sort(data, 0, arrayNum);
	}

	public void sort(final int start, final int end) {
		// Bounds go straight to Arrays.sort with end exclusive and are not checked against
		// arrayNum.
		Arrays.sort(data, start, end);
	}

	@Override
	public String toString() {
		final StringBuilder s = new StringBuilder();
		s.append("[");
		if (arrayNum > 0) {
			final int pen = arrayNum - 1;
			for (int i = 0; i < pen; ++i) {
				s.append(data[i]);
				s.append(", ");
			}
			s.append(data[pen]);
		}
		s.append("]");
		return s.toString();
	}

}
