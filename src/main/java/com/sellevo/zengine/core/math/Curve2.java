/*
 * Treats two Curves as one 2D curve, curveX and curveY, whose keys share the same times. Every
 * mutating method changes both curves the same way, so index i in one curve matches index i in the
 * other. evaluate samples each axis at the same time and returns the pair as a Vector2. Loop modes
 * are always set on both axes together.
 */
package com.sellevo.zengine.core.math;

public class Curve2 {

	final Curve curveX = new Curve();
	final Curve curveY = new Curve();

	public int getNum() {
		// The count comes from curveX alone, which relies on both curves always being changed
		// together.
		return curveX.keys.getNum();
	}

	public void addPoint(float pointX, float pointY, float time) {
		// Both keys use the same time, so the sorted insert places them at the same index in each
		// curve.
		curveX.keys.add(new CurveKey(time, pointX));
		curveY.keys.add(new CurveKey(time, pointY));
	}

	public void setPostLoop(Curve.CurveLoop postLoop) {
		curveX.setPostLoop(postLoop);
		curveY.setPostLoop(postLoop);
	}

	public void setPreLoop(Curve.CurveLoop preLoop) {
		curveX.setPreLoop(preLoop);
		curveY.setPreLoop(preLoop);
	}

	/**
	 * Needs at least one key. It reuses the current last key's time.
	 */
	public void replaceFinishPoint(float pointX, float pointY) {
		float time = curveX.keys.get(getNum() - 1).position;
		replaceFinishPoint(pointX, pointY, time);
	}

	public void replaceFinishPoint(float pointX, float pointY, float time) {
		curveX.keys.removeAt(curveX.keys.getNum() - 1);
		curveY.keys.removeAt(curveY.keys.getNum() - 1);
		addPoint(pointX, pointY, time);
	}

	public Vector2 getFinishPoint() {
		return getPoint(getNum() - 1);
	}

	public float getFinishTime() {
		return curveX.keys.get(getNum() - 1).position;
	}

	public Vector2 getPoint(int index) {
		// Pairing by index works because both curves hold keys with identical times, added in the
		// same order.
		return new Vector2(curveX.keys.get(index).value, curveY.keys.get(index).value);
	}

	public void empty() {
		curveX.empty();
		curveY.empty();
	}

	public Vector2 evaluate(float time) {
		// Each axis applies its own pre- and post-loop rules independently.
		return new Vector2(curveX.evaluate(time), curveY.evaluate(time));
	}

}
