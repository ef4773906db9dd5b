/*
 * Checks a polyline pathway through the corners (0,0), (3,0) and (3,4): its length, distance and
 * point mapping, nearest-point projection with tangent and distance outside, and inside tests. It
 * then checks the same corners as a closed loop.
 */
package com.sellevo.zengine.ai.pathfinding;

import com.sellevo.zengine.core.math.Vector3;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PolylinePathwayTest {
	@Test
	public void mapsPointsAndDistancesAlongThePath() {
		Vector3[] points = { new Vector3(0, 0, 0), new Vector3(3, 0, 0), new Vector3(3, 4, 0) };
		// The 1 acts as the path's radius: the point (1,1.5) lies 1.5 from the path and is
		// reported 0.5 outside.
		PolylinePathway path = new PolylinePathway(3, points, 1, false);
		assertEquals(7, path.getTotalPathLength(), 1e-6);
		// Segments are 3 and 4 long, so distance 5 lies 2 up the second segment, at (3,2).
		Vector3 p = path.mapPathDistanceToPoint(5);
		assertEquals(3, p.x, 1e-6);
		assertEquals(2, p.y, 1e-6);
		// (4,1) projects onto the second segment at (3,1), which is 3 + 1 = 4 along the path.
		assertEquals(4, path.mapPointToPathDistance(new Vector3(4, 1, 0)), 1e-6);
		// A distance past the end, 99, is clamped to the last point, (3,4).
		assertEquals(4, path.mapPathDistanceToPoint(99).y, 1e-6);

		Vector3 tangent = new Vector3();
		float[] outside = new float[1];
		Vector3 onPath = path.mapPointToPath(new Vector3(1, 1.5f, 0), tangent, outside);
		assertEquals(1, onPath.x, 1e-6);
		assertEquals(0, onPath.y, 1e-6);
		assertEquals(1, tangent.x, 1e-6);
		assertEquals(0.5f, outside[0], 1e-6);
		// (3.5,2) is 0.5 from the second segment, within the radius of 1.
		assertTrue(path.isInsidePath(new Vector3(3.5f, 2, 0)));
		assertFalse(path.isInsidePath(new Vector3(1, 1.5f, 0)));

		// the closing segment of a cyclic path: back from (3,4) to (0,0), 5 long
		PolylinePathway loop = new PolylinePathway(3, points, 1, true);
		assertEquals(12, loop.getTotalPathLength(), 1e-6);
		// The loop adds the closing segment, so 3 + 4 + 5 = 12; 21.5 wraps to 9.5, which is 2.5
		// along the segment from (3,4) toward (0,0), and 3 - 2.5 × 0.6 = 1.5.
		assertEquals(1.5f, loop.mapPathDistanceToPoint(12 + 9.5f).x, 1e-5);
		// a negative distance wraps back around the loop too
		assertEquals(1.5f, loop.mapPathDistanceToPoint(-2.5f).x, 1e-5);
	}
}
