/*
 * Keeps a binary min-heap in a TArray, with the root at index 1 and the children of k at 2k and
 * 2k+1. queueNum counts the heap items. add sifts a new item up, and removeMin moves the last item
 * to the root and sifts it down with heapify. remove finds an item by a linear scan and refills
 * the hole the same way.
 */
package com.sellevo.zengine.collection;

public class HeapPriorityQueue<T extends Comparable> implements PriorityQueue<T> {
	private TArray<T> items = new TArray<T>();
	private int queueNum;

	public HeapPriorityQueue() {
		// This null placeholder takes slot 0, so index arithmetic starts at 1, and get skips it.
		items.addItem(null);
		queueNum = 0;
	}

	
	@Override
	public int getNum() {
		return queueNum;
	}
	
	
	@Override
	public void add(final T item)  {
		items.addItem(item);

		queueNum++;
		int k = queueNum;
		// Sift up: each parent larger than the new item moves down one level until the item's
		// place is found.
		while (k > 1 && items.get(k / 2).compareTo(item) > 0) {
			items.set(k, items.get(k / 2));
			k /= 2;
		}
		items.set(k, item);
	}

	
	@Override
	public boolean remove(final T item) {
		for (int i = 1; i <= queueNum; i++) {
			if (item.equals(items.get(i))) {
				// The last heap item fills the hole and moves up or down to its place.
				T last = items.get(queueNum);
				items.remove(queueNum--);
				// This is skipped when the removed item was the last one, because no hole remains.
				if (i <= queueNum) {
					int k = i;
					while (k > 1 && items.get(k / 2).compareTo(last) > 0) {
						items.set(k, items.get(k / 2));
						k /= 2;
					}
					items.set(k, last);
					// The filler may also be larger than its children, so it is sifted down from
					// where it landed.
					heapify(k);
				}
				return true;
			}
		}

		return false;
	}

	
	@Override
	public T get(final T item) {
		for (int i = 0; i < items.arrayNum; i++) {
			if (items.get(i) != null && items.get(i).equals(item)) { return items.get(i); }
		}

		return null;
	}


	@Override
	public T removeMin() {
		if (!isEmpty()) {
			T min = peekMin();
			items.set(1, items.get(queueNum));
			items.remove(queueNum--);
			// When one item is left, it already sits at the root, so there is nothing to sift.
			if (queueNum > 1) {
				heapify(1);
			}
			return min;
		}
		return null;
	}


	@Override
	public T peekMin() {
		return items.get(1);
	}


	@Override
	public boolean isEmpty() {
		return queueNum == 0;
	}

	
	private void heapify(final int vroot) {
		T last = items.get(vroot);
		int k = vroot;
		while (k * 2 <= queueNum) {
			int child = k * 2;
			// child < queueNum checks that a right child exists, and the smaller child is chosen.
			if (child < queueNum && items.get(child + 1).compareTo(items.get(child)) < 0) {
				child++;
			}
			if (last.compareTo(items.get(child)) <= 0) {
				break;
			}
			items.set(k, items.get(child));
			k = child;
		}
		items.set(k, last);
	}

	
	@Override
	public String toString() {
		return items.toString();
	}
}
