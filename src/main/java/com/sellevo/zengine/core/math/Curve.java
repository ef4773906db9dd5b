/*
 * Holds a scalar curve as keys kept sorted by position and turns any position into a value. Inside
 * the key range, evaluate uses getCurvePosition, which finds the surrounding pair of keys and
 * blends them with cubic Hermite interpolation, or holds a value for Step keys. Before the first
 * key or after the last, preLoop or postLoop chooses what to do: hold the end value, extend along
 * a tangent, or fold the position back into range with getNumberOfCycle before interpolating. Keys
 * added through addPoint have zero tangents and Smooth continuity.
 */
package com.sellevo.zengine.core.math;

import com.sellevo.zengine.config.Config;

public class Curve {
	public enum CurveTangent {
		Flat, Linear, Smooth, }

	public enum CurveLoop {
		Constant, Cycle, CycleOffset, Oscillate, Linear,
	}

	public enum CurveContinuity {
		Smooth, Step, }

	/**
	 * Kept sorted by position by CurveKeyCollection.add. Curve2 also adds and removes keys here
	 * directly.
	 */
	final CurveKeyCollection keys = new CurveKeyCollection();
	/**
	 * With keys from addPoint, both tangents are 0, so Linear extrapolation gives a flat line at
	 * the end value, the same as Constant.
	 */
	CurveLoop preLoop = CurveLoop.Linear;
	CurveLoop postLoop = CurveLoop.Linear;

	public CurveLoop getPostLoop() {
		return postLoop;
	}

	public void setPostLoop(CurveLoop postLoop) {
		this.postLoop = postLoop;
	}

	public CurveLoop getPreLoop() {
		return preLoop;
	}

	public void setPreLoop(CurveLoop preLoop) {
		this.preLoop = preLoop;
	}

	public int getNum() {
		return keys.getNum();
	}

	/**
	 * Same count as getNum, but returned as a float.
	 */
	public float Num() {
		return keys.getNum();
	}

	public boolean isConstant() {
		// An empty curve and a single-key curve both count as constant. Evaluating a single-key
		// curve inside or outside its range gives that key's value in the Constant and Linear
		// modes.
		return keys.getNum() <= 1;
	}

	/**
	 * The order is swapped on purpose: point becomes the key's value and time becomes its
	 * position.
	 */
	public void addPoint(float point, float time) {
		keys.add(new CurveKey(time, point));
	}

	/**
	 * Keeps the time of the current last key and needs at least one key.
	 */
	public void replaceFinishPoint(float point) {
		float time = keys.get(getNum() - 1).position;
		replaceFinishPoint(point, time);
	}

	/**
	 * Removes the last key and then does a sorted add. If time is earlier than other keys, the new
	 * key will not end up last.
	 */
	public void replaceFinishPoint(float point, float time) {
		keys.removeAt(getNum() - 1);
		addPoint(point, time);
	}

	public float getFinishPoint() {
		return getPoint(getNum() - 1);
	}

	public float getFinishTime() {
		return keys.get(getNum() - 1).position;
	}

	public float getPoint(int index) {
		return keys.get(index).value;
	}

	public void empty() {
		keys.empty();
	}

	public float evaluate(float position) {
		// An empty curve evaluates to 0 at every position.
		if (keys.getNum() == 0)
			return 0;
		float virtualPos;
		int cycle;
		CurveKey first = keys.get(0);
		CurveKey last = keys.get(keys.getNum() - 1);
		if (position < first.position) {
			switch (preLoop) {
			case Constant:
				return first.value;
			case Cycle:
				cycle = getNumberOfCycle(position);
				// Shifts the position back by whole spans. For keys at 0 and 10, position 25 gives
				// cycle 2 and virtualPos 5.
				virtualPos = position - (cycle * (last.position - first.position));
				return getCurvePosition(virtualPos);
			case CycleOffset:
				cycle = getNumberOfCycle(position);
				virtualPos = position - (cycle * (last.position - first.position));
				// Each cycle adds the rise of one span. For keys (0,0) and (10,4), position 25
				// gives the value at 5 plus 2*4 = 8.
				return getCurvePosition(virtualPos) + (cycle * (last.value - first.value));
			case Oscillate:
				cycle = getNumberOfCycle(position);
				// Even cycles run forward. Odd cycles mirror the position within the span, so the
				// curve plays back and forth.
				if (cycle % 2 == 0)
					virtualPos = position - (cycle * (last.position - first.position));
				else
					virtualPos = last.position - position + first.position + (cycle * (last.position - first.position));
				return getCurvePosition(virtualPos);
			case Linear:
				// Extends backward along the first key's incoming tangent.
				return first.value - first.tangentIn * (first.position - position);
			}
		} else if (position > last.position) {
			switch (postLoop) {
			case Constant:
				return last.value;
			case Cycle:
				cycle = getNumberOfCycle(position);
				virtualPos = position - (cycle * (last.position - first.position));
				return getCurvePosition(virtualPos);
			case CycleOffset:
				cycle = getNumberOfCycle(position);
				virtualPos = position - (cycle * (last.position - first.position));
				return getCurvePosition(virtualPos) + (cycle * (last.value - first.value));
			case Oscillate:
				cycle = getNumberOfCycle(position);
				if (cycle % 2 == 0)
					virtualPos = position - (cycle * (last.position - first.position));
				else
					virtualPos = last.position - position + first.position + (cycle * (last.position - first.position));
				return getCurvePosition(virtualPos);
			case Linear:
				// Extends forward along the last key's outgoing tangent.
				return last.value + last.tangentOut * (position - last.position);
			}
		}
		return getCurvePosition(position);
	}

	int getNumberOfCycle(float position) {
		// Gives the number of key spans from the first key. For keys at 0 and 10, position 25
		// gives 2.5, which is truncated to 2.
		float cycle = (position - keys.get(0).position) / (keys.get(keys.getNum() - 1).position - keys.get(0).position);
		// Truncation rounds toward zero, so negative values are shifted down first. For example,
		// -0.5 becomes -1.5 and then -1.
		if (cycle < 0f)
			cycle--;
		return (int) cycle;
	}

	float getCurvePosition(float position) {
		// Walks the keys to the first key at or past position. prev is the key before it.
		CurveKey prev = keys.get(0);
		CurveKey next;
		for (int i = 1; i < keys.getNum(); i++) {
			next = keys.get(i);
			if (next.position >= position) {
				// Step continuity on the earlier key holds prev.value across the segment. It
				// switches to next.value only at exactly next.position.
				if (prev.continuity == CurveContinuity.Step)
					if (position >= next.position)
						return next.value;
					else
						return prev.value;
				// t is the fraction of the way through the segment, from 0 at prev to 1 at next.
				float t = (position - prev.position) / (next.position - prev.position);

				// Cubic Hermite interpolation between the two keys
				float t2 = t * t;
				float t3 = t2 * t;
				// The four Hermite basis weights multiply the tangents as stored, without scaling
				// them by the segment width. At t=0 the result is prev.value, and at t=1 it is
				// next.value.
				return (2 * t3 - 3 * t2 + 1) * prev.value + (t3 - 2 * t2 + t) * prev.tangentOut + (3 * t2 - 2 * t3) * next.value + (t3 - t2) * next.tangentIn;
			}
			prev = next;
		}
		// Reached when position is past every key, or when there is only one key. The result is
		// the last key's value.
		return prev.value;
	}

	public void loadFromConfig(Config configNode) {

	}
}
