/*
 * Checks the engine's collections: inserts into TArray, IntArray and ByteArray at and past their
 * count and capacity, TArray's iterator end, and the order HeapPriorityQueue keeps through
 * removes. Further checks cover Quadtree insert, query and doChecks with moving elements, and
 * TMap, TQueue, IntMap and Pool. Point serves the quadtree; its setters do nothing, so tests move
 * a point by writing its fields directly.
 */
package com.sellevo.zengine.collection;

import com.sellevo.zengine.collection.gdx.IntMap;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.core.math.IPositionable2D;
import com.sellevo.zengine.core.math.Rect;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class CollectionsTest {
	/**
	 * Its set and move methods are empty, so only direct writes to x and y move a point.
	 */
	static class Point implements IPositionable2D {
		float x, y;

		Point(float x, float y) {
			this.x = x;
			this.y = y;
		}

		@Override
		public float getX() {
			return x;
		}

		@Override
		public float getY() {
			return y;
		}

		@Override
		public void setX(float x) {
		}

		@Override
		public void setY(float y) {
		}

		@Override
		public void move(float x, float y) {
		}

		@Override
		public void moveTo(float x, float y) {
		}
	}

	@Test
	public void arraysInsertUpToTheirCountAndIteratorsEnd() {
		TArray<String> letters = new TArray<String>();
		letters.addItem("a");
		letters.addItem("c");
		// An insert at index 1 goes between a and c; index 3 equals the count, so d is added at
		// the end.
		letters.insertItems(new String[] { "b" }, 1);
		letters.insertItems(new String[] { "d" }, 3);
		assertEquals("a b c d", String.join(" ", letters));
		try {
			// Index 5 is past the count of 4 and throws EngineRuntimeException.
			letters.insertItems(new String[] { "x" }, 5);
			fail("past the count");
		} catch (EngineRuntimeException e) {
		}
		Iterator<String> it = letters.iterator();
		for (int i = 0; i < 4; i++)
			it.next();
		try {
			it.next();
			fail("past the end");
		} catch (NoSuchElementException e) {
		}

		// a full array still takes an insert before its last item
		IntArray ints = new IntArray();
		ByteArray bytes = new ByteArray();
		// Fills the int array to exactly its backing capacity, so the insert before its last item
		// has to grow it.
		int capacity = ints.getData().length;
		for (int i = 0; i < capacity; i++)
			ints.add(1);
		for (int i = 0; i < bytes.getData().length; i++)
			bytes.add(1);
		// The ints' count grows to capacity + 1; the byte insert is only run, and its count is
		// checked further down.
		ints.insert(capacity - 1, 1);
		bytes.insert(bytes.getNum() - 1, 1);
		assertEquals(capacity + 1, ints.getNum());

		// inserting another array takes only its live items, not its spare capacity
		TArray<String> more = new TArray<String>();
		more.addItem("e");
		letters.insertItems(more, 4);
		assertEquals("a b c d e", String.join(" ", letters));
		IntArray oneInt = new IntArray();
		oneInt.addItem(7);
		// The other array's backing store is larger than its one item, yet each count grows by
		// exactly one.
		ints.insertItems(oneInt, 0);
		assertEquals(capacity + 2, ints.getNum());
		ByteArray oneByte = new ByteArray();
		oneByte.addItem((byte) 7);
		int byteNum = bytes.getNum();
		bytes.insertItems(oneByte, 0);
		assertEquals(byteNum + 1, bytes.getNum());
	}

	@Test
	public void heapKeepsItsOrderThroughRemoves() {
		HeapPriorityQueue<Integer> heap = new HeapPriorityQueue<Integer>();
		for (int i : new int[] { 5, 1, 4, 2, 9, 3, 6, 8 })
			heap.add(i);
		// 1 is the minimum, so its removal takes the heap's root; the remaining six must still
		// come out in ascending order.
		assertTrue(heap.remove(4));
		assertTrue(heap.remove(1));
		List<Integer> order = new ArrayList<Integer>();
		while (!heap.isEmpty())
			order.add(heap.removeMin());
		assertEquals(Arrays.asList(2, 3, 5, 6, 8, 9), order);
		heap.add(7);
		assertEquals(7, (int) heap.removeMin());
		// After removeMin, 7 is gone: get gives null and remove returns false.
		assertNull(heap.get(7));
		assertTrue(!heap.remove(7));
	}

	@Test
	public void quadtreeQueriesSeeEveryInsertedElement() {
		Quadtree<Point> tree = new Quadtree<Point>(100, 2);
		List<Point> points = new ArrayList<Point>();
		for (int i = 0; i < 12; i++) {
			// Coordinates stay in 0..99, inside the 100-wide tree; for example i = 1 gives (37,61)
			// and i = 4 gives (48,44), which lies in the corner queried below.
			Point p = new Point((i * 37) % 100, (i * 61) % 100);
			points.add(p);
			assertTrue(tree.insert(p));
		}
		// (150,10) is outside the tree, so insert returns false and the count stays 12.
		assertTrue(!tree.insert(new Point(150, 10)));
		assertEquals(12, tree.getNum());
		TArray<Point> found = new TArray<Point>();
		tree.query(new Rect(0, 0, 100, 100), found);
		assertEquals(12, found.getNum());
		found.empty();
		tree.query(new Rect(0, 0, 49, 49), found);
		int inCorner = 0;
		// The expected count uses <= 49, so points on the query's far edges must be found.
		for (Point p : points)
			if (p.x <= 49 && p.y <= 49)
				inCorner++;
		assertEquals(inCorner, found.getNum());

		// a leaf hands an element that moved out of its cell to the cell that now holds it
		Quadtree<Point> moving = new Quadtree<Point>(100, 2);
		Point a = new Point(10, 10);
		moving.insert(a);
		moving.insert(new Point(60, 10));
		moving.insert(new Point(60, 60));
		// a moves from (10,10) to (80,80); after doChecks a query around (80,80) must find it, and
		// only it, since (60,60) lies outside 70..90.
		a.x = 80;
		a.y = 80;
		moving.doChecks();
		found.empty();
		moving.query(new Rect(70, 70, 20, 20), found);
		assertEquals(1, found.getNum());
		// the root keeps an element that left the whole tree
		Quadtree<Point> single = new Quadtree<Point>(100, 2);
		Point b = new Point(10, 10);
		single.insert(b);
		b.x = 150;
		// b now lies outside the tree, yet doChecks keeps it and the count stays 1.
		single.doChecks();
		assertEquals(1, single.getNum());
	}

	@Test
	public void mapsQueuesAndPools() {
		TMap<String, Integer> map = new TMap<String, Integer>();
		assertNull(map.set("b", 1));
		map.set("a", 2);
		// set returns the previous value, or null for a new key; replacing b keeps b's place, so
		// values come out as 3 then 2.
		assertEquals(1, (int) map.set("b", 3));
		List<Integer> values = new ArrayList<Integer>();
		for (int v : map.values())
			values.add(v);
		assertEquals(Arrays.asList(3, 2), values);

		TQueue<String> queue = new TQueue<String>();
		queue.push("first");
		queue.push("second");
		assertEquals("first", queue.pop());
		assertEquals("second", queue.pop());
		assertTrue(queue.isEmpty());

		IntMap<String> touches = new IntMap<String>();
		String finger = new String("finger");
		touches.put(3, "finger");
		touches.put(7, finger);
		// With identity set, findKey matches by reference: only key 7 holds this very object, and
		// an equal new String gives the default -1.
		assertEquals(7, touches.findKey(finger, true, -1));
		assertEquals(-1, touches.findKey(new String("finger"), true, -1));

		Pool<StringBuilder> pool = new Pool<StringBuilder>() {
			@Override
			protected StringBuilder newObject() {
				return new StringBuilder("new");
			}
		};
		StringBuilder one = pool.getOne();
		pool.free(one);
		// An object given back to free is the one the next getOne returns.
		assertSame(one, pool.getOne());
	}
}
