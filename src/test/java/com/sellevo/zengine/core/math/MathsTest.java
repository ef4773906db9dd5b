/*
 * Plain JUnit checks of the math types, with no device started. They cover a quaternion against a
 * matrix rotation, matrix buffers, the cross product, 4x4 transforms of points, rect intersection,
 * curve evaluation with linear, step and cycling keys, and the random and spline helpers.
 */
package com.sellevo.zengine.core.math;

import com.sellevo.zengine.utils.MathUtils;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MathsTest {
	@Test
	public void quaternionMatrixAndRotationAgree() {
		Quaternion quarterTurn = new Quaternion();
		quarterTurn.setAxisAngle(new Vector3(0, 0, 1), (float) Math.PI / 2);
		Matrix3 fromQuaternion = Matrix3.fromQuaternion(new float[] { quarterTurn.x, quarterTurn.y, quarterTurn.z, quarterTurn.w });
		Matrix3 rotated = Matrix3.rotate(new Matrix3(new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 }), (float) Math.PI / 2);
		// column 0 is where the x axis goes: +y for a quarter turn
		assertArrayEquals(new float[] { 0, 1, 0, -1, 0, 0, 0, 0, 1 }, fromQuaternion.data, 1e-6f);
		assertArrayEquals(rotated.data, fromQuaternion.data, 1e-6f);
		float[] read = new float[9];
		fromQuaternion.getBuffer().get(read);
		assertArrayEquals(fromQuaternion.data, read, 0);
		Vector3 z = Vector3.cross(new Vector3(1, 0, 0), new Vector3(0, 1, 0));
		assertEquals(1, z.z, 0);
	}

	@Test
	public void matricesTransformPointsAndRectsIntersect() {
		Matrix4 translate = new Matrix4();
		// Indices 12 and 13 hold the translation. Since translate.mul(scale) applies the scale
		// first, (1,1) becomes (2,2) and then (7,0).
		translate.data[12] = 5;
		translate.data[13] = -2;
		Matrix4 scale = new Matrix4();
		scale.data[0] = 2;
		scale.data[5] = 2;
		translate.mul(scale);
		Vector2 point = new Vector2(1, 1);
		point.transform(translate);
		assertEquals(7, point.x, 0);
		assertEquals(0, point.y, 0);
		// Rects are given as x, y, width, height. The overlap runs from (5,4) to (10,10), which is
		// 5 wide and 6 tall.
		Rect overlap = Rect.intersect(new Rect(0, 0, 10, 10), new Rect(5, 4, 10, 10));
		assertEquals(5, overlap.x, 0);
		assertEquals(4, overlap.y, 0);
		assertEquals(5, overlap.width, 0);
		assertEquals(6, overlap.height, 0);
	}

	@Test
	public void curvesStepPerSegmentAndInterpolateBetweenKeys() {
		Curve2 path = new Curve2();
		path.addPoint(10, 100, 2);
		path.addPoint(30, 300, 4);
		// Keys are added out of order, and evaluation still follows their positions 2, 3 and 4. At
		// 3.5 the y value is halfway from 200 to 300, which is 250.
		path.addPoint(20, 200, 3);
		assertEquals(20, path.evaluate(3).x, 1e-5f);
		assertEquals(250, path.evaluate(3.5f).y, 1e-3f);
		for (int i = 0; i < path.getNum(); i++) {
			path.curveX.keys.get(i).setContinuity(Curve.CurveContinuity.Step);
			path.curveY.keys.get(i).setContinuity(Curve.CurveContinuity.Step);
		}
		// With Step each value is that of the key at or before the position: 2.5 gives 10, 3.5
		// gives 200 and 4 gives 30.
		assertEquals(10, path.evaluate(2.5f).x, 0);
		assertEquals(200, path.evaluate(3.5f).y, 0);
		assertEquals(30, path.evaluate(4).x, 0);
		path.curveX.setPostLoop(Curve.CurveLoop.Cycle);
		// The keys span 2 to 4. With Cycle, 4.5 wraps to 2.5, and a step there gives 10.
		assertEquals(10, path.curveX.evaluate(4.5f), 0);
		// a single key holds its value at its own position too
		Curve single = new Curve();
		single.addPoint(7, 5);
		assertEquals(7, single.evaluate(5), 0);
	}

	@Test
	public void randomsStayInRangeAndSplinesMeetTheirKeys() {
		// rnd(0) returns 0. rnd(n) stays in [0,n) and rnd() stays in [0,1).
		assertEquals(0, MathUtils.rnd(0));
		for (int i = 0; i < 200; i++) {
			int n = MathUtils.rnd(3);
			float f = MathUtils.rnd();
			assertTrue(n >= 0 && n < 3 && f >= 0 && f < 1);
		}
		// Hermite and Catmull-Rom return the start value at 0 and the end value at 1. For
		// Catmull-Rom these are the middle points, 2 and 4.
		assertEquals(5, MathUtils.hermite(5, 1, 9, 1, 0), 1e-5f);
		assertEquals(9, MathUtils.hermite(5, 1, 9, 1, 1), 1e-5f);
		assertEquals(2, MathUtils.catmullRom(1, 2, 4, 8, 0), 1e-5f);
		assertEquals(4, MathUtils.catmullRom(1, 2, 4, 8, 1), 1e-5f);
		assertEquals(10, MathUtils.smoothStep(0, 10, 2), 0);
		// nextPowerOfTwo(33) gives 64, the next power above 32.
		assertEquals(64, MathUtils.nextPowerOfTwo(33));
	}
}
