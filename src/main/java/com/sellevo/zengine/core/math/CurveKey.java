/*
 * A single key of a Curve: its position, its value, incoming and outgoing tangents, and a
 * continuity mode. The fields are package-private, so Curve and CurveKeyCollection read them
 * directly during sorting and evaluation instead of going through the getters.
 */
package com.sellevo.zengine.core.math;

public class CurveKey {
	/**
	 * This is the key's time on the curve, used as the sort key in CurveKeyCollection.
	 */
	float position;
	float value;
	/**
	 * Used by Linear pre-extrapolation, and as the incoming slope when this key ends a Hermite
	 * segment.
	 */
	float tangentIn;
	/**
	 * Used by Linear post-extrapolation, and as the outgoing slope when this key starts a Hermite
	 * segment.
	 */
	float tangentOut;
	/**
	 * Step holds this key's value until the next key. Smooth interpolates.
	 */
	Curve.CurveContinuity continuity;

	public CurveKey(float position, float value) {
		// Defaults to zero tangents and Smooth continuity.
		this(position, value, 0, 0, Curve.CurveContinuity.Smooth);
	}

	public CurveKey(float position, float value, float tangentIn, float tangentOut, Curve.CurveContinuity continuity) {
		this.position = position;
		this.value = value;
		this.tangentIn = tangentIn;
		this.tangentOut = tangentOut;
		this.continuity = continuity;
	}

	public Curve.CurveContinuity getContinuity() {
		return continuity;
	}

	public void setContinuity(Curve.CurveContinuity continuity) {
		this.continuity = continuity;
	}

	public float getPosition() {
		return position;
	}

	public void setPosition(float position) {
		this.position = position;
	}

	public float getTangentIn() {
		return tangentIn;
	}

	public void setTangentIn(float tangentIn) {
		this.tangentIn = tangentIn;
	}

	public float getTangentOut() {
		return tangentOut;
	}

	public void setTangentOut(float tangentOut) {
		this.tangentOut = tangentOut;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object other) {
		if (other == null || !(other instanceof CurveKey))
			return false;
		CurveKey otherCurve = (CurveKey) other;
		// All five fields must match exactly. Float fields compare with ==, so a NaN field never
		// matches.
		return this.position == otherCurve.position && this.value == otherCurve.value && this.tangentIn == otherCurve.tangentIn && this.tangentOut == otherCurve.tangentOut
				&& this.continuity == otherCurve.continuity;
	}

}
