/*
 * Keeps a curve's keys in a TArray, ordered by ascending position. add is the only member that
 * keeps the order. The other members pass straight through to the array by index or by item.
 */
package com.sellevo.zengine.core.math;

import com.sellevo.zengine.collection.TArray;

public class CurveKeyCollection {
	boolean readOnly = false;
	final TArray<CurveKey> keys;

	public CurveKeyCollection() {
		keys = new TArray<>();
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean value) {
		readOnly = value;
	}

	public int getNum() {
		return keys.getNum();
	}

	public CurveKey get(int index) {
		return keys.get(index);
	}

	// Keeps the keys sorted by position
	public void add(CurveKey item) {
		if (keys.getNum() == 0)
			keys.addItem(item);
		else {
			for (int i = 0; i < keys.getNum(); i++) {
				// Uses a strict comparison, so a key with an equal position goes after existing
				// ones. For keys at 0, 5 and 10, a new key at 5 lands at index 2.
				if (item.position < keys.get(i).position) {
					keys.insert(i);
					keys.set(i,item);;
					return;
				}
			}
			// No key has a larger position, so the new key goes at the end.
			keys.addItem(item);
			return;
		}
	}

	public void empty() {
		keys.empty();
	}

	public boolean contains(CurveKey item) {
		return keys.containsItem(item, false);
	}

	public int indexOf(CurveKey item) {
		return keys.findItemIndex(item,false);
	}

	public boolean remove(CurveKey item) {
		return keys.removeItem(item, false);
	}

	public void removeAt(int index) {
		keys.remove(index);
	}

}
