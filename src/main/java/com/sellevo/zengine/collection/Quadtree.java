package com.sellevo.zengine.collection;

import com.sellevo.zengine.core.math.IPositionable2D;
import com.sellevo.zengine.core.math.Rect;

import java.util.Iterator;

/**
 * Square-cell quadtree; a leaf holds up to maxElements items, and once a node splits its own items
 * move to its four children.
 */
public class Quadtree<T extends IPositionable2D> {

	private final Rect bounds;
	private final int maxElements;

	private Quadtree<T> topLeft, topRight, botLeft, botRight, parent;
	private TArray<T> elements;

	public Quadtree(float size, int maxElements) {
		this(0, 0, size, maxElements);
	}

	/**
	 * Creates a root node with the given bounds
	 */
	public Quadtree(float x, float y, float size, int maxElements) {
		bounds = new Rect(x, y, size, size);
		elements = new TArray<T>();
		parent = null;
		this.maxElements = maxElements;
	}

	public Quadtree(float x, float y, float size, Quadtree<T> parent) {
		bounds = new Rect(x, y, size, size);
		elements = new TArray<T>();
		this.parent = parent;
		// Child nodes take their capacity from the parent, so the whole tree shares the root's
		// maxElements.
		this.maxElements = parent.maxElements;
	}

	public int getNum() {
		// Children are always created and dropped as a set of four, so a null topLeft alone marks
		// a leaf.
		return topLeft == null ? elements.getNum() :
				(topLeft.getNum() + topRight.getNum() + botLeft.getNum() + botRight.getNum());
	}

	public boolean isLeaf() {
		return topLeft == null;
	}

	/**
	 * Splits this node into four children, moves this node's elements into them and clears this node's elements
	 */
	@SuppressWarnings("unchecked")
	private void subdivide() {
		if (topLeft == null) {
			// Each child gets half the side; a 64-wide node at (0,0) yields cells at (0,0),
			// (32,0), (0,32) and (32,32), each 32 wide.
			float size = bounds.width / 2.0f;
			topLeft = new Quadtree<T>(bounds.x, bounds.y, size, this);
			topRight = new Quadtree<T>(bounds.x + size, bounds.y, size, this);
			botLeft = new Quadtree<T>(bounds.x, bounds.y + size, size, this);
			botRight = new Quadtree<T>(bounds.x + size, bounds.y + size, size, this);
			for (T o : elements) {
				childFor(o).insert(o);
			}
			elements.empty();
			return;
		}
	}

	/**
	 * Merges elements of all node's children if this is not a leaf and clears those nodes
	 */
	private void collapse(TArray<T> elements) {
		if (topLeft == null) {
			elements.addAllItems(this.elements);
		} else {
			topLeft.collapse(elements);
			topLeft = null;
			topRight.collapse(elements);
			topRight = null;
			botLeft.collapse(elements);
			botLeft = null;
			botRight.collapse(elements);
			botRight = null;
		}
	}

	/**
	 * Inserts the element into quadtree if it exists in bounds or in parent's bounds
	 *
	 * @param e
	 * @return True if inserted
	 */
	public boolean insert(T e) {
		boolean inserted = true;
		// Items outside this cell are passed up the parent chain, and the root returns false when
		// no cell contains them.
		if (!bounds.contains(e.getX(), e.getY())) {
			//Not in my bounds see if fits parent bounds by returning false
			inserted = parent == null ? false : parent.insert(e);
		} else {
			//Optimal size has not been reached, insert (a split node keeps nothing itself)
			if (topLeft == null && elements.getNum() < maxElements) {
				elements.addItem(e);
			} else {
				//Split it's time
				subdivide();
				childFor(e).insert(e);
			}
		}
		return inserted;
	}

	/**
	 * The child whose cell holds the element's position.
	 */
	private Quadtree<T> childFor(T e) {
		return topLeft.bounds.contains(e.getX(), e.getY()) ? topLeft
				: topRight.bounds.contains(e.getX(), e.getY()) ? topRight
				: botLeft.bounds.contains(e.getX(), e.getY()) ? botLeft : botRight;
	}

	/**
	 * Checks bounds of children, and collapses if neccessary
	 */
	public void doChecks() {

		//Hand elements that left this leaf's bounds back to the parent; one that no cell holds stays
		for (T o : elements) {
			if (!bounds.contains(o.getX(), o.getY()) && insert(o)) {
				elements.removeItem(o, true);
			}
		}

		for (Iterator<T> it = elements.iterator(); it.hasNext(); ) {
			T o = it.next();
			if (!bounds.contains(o.getX(), o.getY()) && insert(o)) {
				it.remove();
			}
		}

		// Only interior nodes rebalance.
		if (topLeft != null) {

			//Array is getting small again, collapse children
			if (getNum() <= maxElements) {
				// Folds every leaf's items into this node and drops the children, turning it back
				// into a leaf.
				collapse(elements);
			} else {
				topLeft.doChecks();
				topRight.doChecks();
				botLeft.doChecks();
				botRight.doChecks();
			}
		}
	}

	public void query(Rect range, TArray<T> results) {
		// Whole subtrees whose cell misses the range are skipped; leaves still test each point
		// because a cell may only partly overlap.
		if (bounds.intersects(range)) {
			if (topLeft != null) {
				topLeft.query(range, results);
				topRight.query(range, results);
				botLeft.query(range, results);
				botRight.query(range, results);
			} else {
				for (T e : elements) {
					if (range.contains(e.getX(), e.getY())) {
						results.addItem(e);
					}
				}
			}
		}
	}
}
