/*
 * Holds a 3x3 float matrix and mirrors it into a native-order direct FloatBuffer that can be
 * handed to native APIs. The matrix is stored by columns, so translation sits at indices 6 and 7.
 * Instance operations change data in place and set dirty. getBuffer copies the array into the
 * buffer only when dirty is set. Static operations leave their inputs alone: they fill a new array
 * and wrap it with the array constructor, which fills the buffer straight away.
 */
package com.sellevo.zengine.core.math;

import com.sellevo.zengine.utils.MathUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Matrix3 {
	/**
	 * Entry (row r, column c) is stored at c*3 + r. multiply and translate both rely on this
	 * layout.
	 */
	float[] data = new float[9];
	/**
	 * 36 bytes hold nine 4-byte floats in the platform's byte order.
	 */
	FloatBuffer buffer;

	/**
	 * Set by every mutating instance method and cleared by updateFloatBuffer.
	 */
	private boolean dirty;

	public Matrix3() {
		// Both the array and a freshly allocated direct buffer start as all zeros, so they already
		// match and dirty can start false.
		buffer = ByteBuffer.allocateDirect(4 * 9).order(ByteOrder.nativeOrder()).asFloatBuffer();
		dirty = false;
	}

	public Matrix3(float[] data) {
		// Copies the first nine entries, so the source needs at least nine elements. Later changes
		// to that array do not reach this matrix.
		System.arraycopy(data, 0, this.data, 0, 9);

		buffer = ByteBuffer.allocateDirect(4 * 9).order(ByteOrder.nativeOrder()).asFloatBuffer();

		updateFloatBuffer();
	}

	public void setIdentity() {
		data[0] = 1;
		data[1] = 0;
		data[2] = 0;

		data[3] = 0;
		data[4] = 1;
		data[5] = 0;

		data[6] = 0;
		data[7] = 0;
		data[8] = 1;
		dirty = true;
	}

	public void transpose() {
		// Saves the three upper entries first, because their slots are overwritten before the
		// lower entries are moved up.
		float a01 = data[1];
		float a02 = data[2];
		float a12 = data[5];
		data[1] = data[3];
		data[2] = data[6];
		data[3] = a01;
		data[5] = data[7];
		data[6] = a02;
		data[7] = a12;
		dirty = true;
	}

	public void invert() {
		float a00 = data[0];
		float a01 = data[1];
		float a02 = data[2];
		float a10 = data[3];
		float a11 = data[4];
		float a12 = data[5];
		float a20 = data[6];
		float a21 = data[7];
		float a22 = data[8];

		// These cofactors are needed both for the determinant and for the first column of the
		// inverse.
		float b01 = a22 * a11 - a12 * a21;
		float b11 = -a22 * a10 + a12 * a20;
		float b21 = a21 * a10 - a11 * a20;

		// Calculate the determinant
		float det = a00 * b01 + a01 * b11 + a02 * b21;
		// A singular matrix leaves data and dirty unchanged. The return gives no sign that nothing
		// happened.
		if (det == 0) {
			return;
		}
		// The reciprocal is taken once, so the nine entries below are scaled by multiplication.
		det = 1.0f / det;

		data[0] = b01 * det;
		data[1] = (-a22 * a01 + a02 * a21) * det;
		data[2] = (a12 * a01 - a02 * a11) * det;
		data[3] = b11 * det;
		data[4] = (a22 * a00 - a02 * a20) * det;
		data[5] = (-a12 * a00 + a02 * a10) * det;
		data[6] = b21 * det;
		data[7] = (-a21 * a00 + a01 * a20) * det;
		data[8] = (a11 * a00 - a01 * a10) * det;
		dirty = true;
	}

	public void adjoint() {
		float a00 = this.data[0];

		float a01 = this.data[1];

		float a02 = this.data[2];

		float a10 = this.data[3];

		float a11 = this.data[4];

		float a12 = this.data[5];

		float a20 = this.data[6];

		float a21 = this.data[7];

		float a22 = this.data[8];
		// Writes the adjugate, which equals the inverse times the determinant. There is no
		// division, so this also works on singular matrices. The adjoint of the identity is the
		// identity.
		this.data[0] = (a11 * a22 - a12 * a21);
		this.data[1] = (a02 * a21 - a01 * a22);
		this.data[2] = (a01 * a12 - a02 * a11);
		this.data[3] = (a12 * a20 - a10 * a22);
		this.data[4] = (a00 * a22 - a02 * a20);
		this.data[5] = (a02 * a10 - a00 * a12);
		this.data[6] = (a10 * a21 - a11 * a20);
		this.data[7] = (a01 * a20 - a00 * a21);
		this.data[8] = (a00 * a11 - a01 * a10);
		dirty = true;
	}

	public float determinant() {
		float a00 = this.data[0];

		float a01 = this.data[1];

		float a02 = this.data[2];

		float a10 = this.data[3];

		float a11 = this.data[4];

		float a12 = this.data[5];

		float a20 = this.data[6];

		float a21 = this.data[7];

		float a22 = this.data[8];
		// Uses the same cofactor expansion as invert, but without changing data.
		return (a22 * a11 - a12 * a21) * a00 + (-a22 * a10 + a12 * a20) * a01 + (a21 * a10 - a11 * a20) * a02;
	}

	public void translate(float x, float y) {
		// Right-multiplies by a translation: the new third column is x times column 0, plus y
		// times column 1, plus column 2. On the identity, translate(3,4) gives data[6]=3,
		// data[7]=4 and data[8]=1.
		data[6] = data[0] * x + data[3] * y + data[6];
		data[7] = data[1] * x + data[4] * y + data[7];
		data[8] = data[2] * x + data[5] * y + data[8];
		dirty = true;
	}

	public void scale(float x, float y) {
		// Scales column 0 by x and column 1 by y. Column 2, which holds the translation, is not
		// scaled.
		data[0] = data[0] * x;
		data[1] = data[1] * x;
		data[2] = data[2] * x;

		data[3] = data[3] * y;
		data[4] = data[4] * y;
		data[5] = data[5] * y;

		data[6] = data[6];
		data[7] = data[7];
		data[8] = data[8];
		dirty = true;
	}

	public void rotate(float radians) {
		float a00 = data[0];
		float a01 = data[1];
		float a02 = data[2];
		float a10 = data[3];
		float a11 = data[4];
		float a12 = data[5];
		float a20 = data[6];
		float a21 = data[7];
		float a22 = data[8];

		float s = MathUtils.sin(radians);
		float c = MathUtils.cos(radians);

		// Right-multiplies by a rotation: each of the first two columns becomes a cos/sin mix of
		// both, using the saved originals. With radians 0, s is 0 and c is 1, so the matrix is
		// unchanged.
		data[0] = c * a00 + s * a10;
		data[1] = c * a01 + s * a11;
		data[2] = c * a02 + s * a12;

		data[3] = c * a10 - s * a00;
		data[4] = c * a11 - s * a01;
		data[5] = c * a12 - s * a02;

		data[6] = a20;
		data[7] = a21;
		data[8] = a22;
		dirty = true;
	}

	/**
	 * Returns a times b, with a on the left in this column layout. For example, multiply(a,
	 * identity) gives a new matrix equal to a.
	 */
	public static Matrix3 multiply(Matrix3 a, Matrix3 b) {
		float[] out = new float[9];
		float a00 = a.data[0];
		float a01 = a.data[1];
		float a02 = a.data[2];
		float a10 = a.data[3];
		float a11 = a.data[4];
		float a12 = a.data[5];
		float a20 = a.data[6];
		float a21 = a.data[7];
		float a22 = a.data[8];

		float b00 = b.data[0];
		float b01 = b.data[1];
		float b02 = b.data[2];
		float b10 = b.data[3];
		float b11 = b.data[4];
		float b12 = b.data[5];
		float b20 = b.data[6];
		float b21 = b.data[7];
		float b22 = b.data[8];

		out[0] = b00 * a00 + b01 * a10 + b02 * a20;
		out[1] = b00 * a01 + b01 * a11 + b02 * a21;
		out[2] = b00 * a02 + b01 * a12 + b02 * a22;

		out[3] = b10 * a00 + b11 * a10 + b12 * a20;
		out[4] = b10 * a01 + b11 * a11 + b12 * a21;
		out[5] = b10 * a02 + b11 * a12 + b12 * a22;

		out[6] = b20 * a00 + b21 * a10 + b22 * a20;
		out[7] = b20 * a01 + b21 * a11 + b22 * a21;
		out[8] = b20 * a02 + b21 * a12 + b22 * a22;
		return new Matrix3(out);
	}

	/**
	 * Same arithmetic as the instance translate, written into a new matrix.
	 */
	public static Matrix3 translate(Matrix3 matrix, float x, float y) {
		float[] out = new float[9];
		float a00 = matrix.data[0];
		float a01 = matrix.data[1];
		float a02 = matrix.data[2];
		float a10 = matrix.data[3];
		float a11 = matrix.data[4];
		float a12 = matrix.data[5];
		float a20 = matrix.data[6];
		float a21 = matrix.data[7];
		float a22 = matrix.data[8];

		out[0] = a00;
		out[1] = a01;
		out[2] = a02;

		out[3] = a10;
		out[4] = a11;
		out[5] = a12;

		out[6] = x * a00 + y * a10 + a20;
		out[7] = x * a01 + y * a11 + a21;
		out[8] = x * a02 + y * a12 + a22;
		return new Matrix3(out);
	}

	public static Matrix3 scale(Matrix3 matrix, float x, float y) {
		float[] out = new float[9];
		out[0] = matrix.data[0] * x;
		out[1] = matrix.data[1] * x;
		out[2] = matrix.data[2] * x;

		out[3] = matrix.data[3] * y;
		out[4] = matrix.data[4] * y;
		out[5] = matrix.data[5] * y;

		out[6] = matrix.data[6];
		out[7] = matrix.data[7];
		out[8] = matrix.data[8];
		return new Matrix3(out);
	}

	/**
	 * Same arithmetic as the instance rotate, written into a new matrix.
	 */
	public static Matrix3 rotate(Matrix3 matrix, float radians) {
		float[] out = new float[9];
		float a00 = matrix.data[0];
		float a01 = matrix.data[1];
		float a02 = matrix.data[2];
		float a10 = matrix.data[3];
		float a11 = matrix.data[4];
		float a12 = matrix.data[5];
		float a20 = matrix.data[6];
		float a21 = matrix.data[7];
		float a22 = matrix.data[8];

		float s = MathUtils.sin(radians);
		float c = MathUtils.cos(radians);

		out[0] = c * a00 + s * a10;
		out[1] = c * a01 + s * a11;
		out[2] = c * a02 + s * a12;

		out[3] = c * a10 - s * a00;
		out[4] = c * a11 - s * a01;
		out[5] = c * a12 - s * a02;

		out[6] = a20;
		out[7] = a21;
		out[8] = a22;
		return new Matrix3(out);
	}

	/**
	 * Reads the quaternion as x, y, z, w. For a unit quaternion the result is its rotation matrix,
	 * and (0,0,0,1) gives the identity.
	 */
	public static Matrix3 fromQuaternion(float[] quaternion) {
		float[] out = new float[9];
		float x = quaternion[0];
		float y = quaternion[1];
		float z = quaternion[2];
		float w = quaternion[3];
		// The doubled components let each product below carry its factor of 2 without extra
		// multiplications.
		float x2 = x + x;
		float y2 = y + y;
		float z2 = z + z;
		float xx = x * x2;
		float xy = x * y2;
		float xz = x * z2;
		float yy = y * y2;
		float yz = y * z2;
		float zz = z * z2;
		float wx = w * x2;
		float wy = w * y2;
		float wz = w * z2;

		out[0] = 1 - (yy + zz);
		out[3] = xy - wz;
		out[6] = xz + wy;

		out[1] = xy + wz;
		out[4] = 1 - (xx + zz);
		out[7] = yz - wx;

		out[2] = xz - wy;
		out[5] = yz + wx;
		out[8] = 1 - (xx + yy);

		return new Matrix3(out);
	}

	/**
	 * Reads sixteen entries from matrix4.data in the same column layout. It returns the upper-left
	 * 3x3 of the transpose of the full 4x4 inverse.
	 */
	public static Matrix3 normalFromMatrix4(Matrix4 matrix4) {
		float[] out = new float[9];
		float a00 = matrix4.data[0];
		float a01 = matrix4.data[1];
		float a02 = matrix4.data[2];
		float a03 = matrix4.data[3];
		float a10 = matrix4.data[4];
		float a11 = matrix4.data[5];
		float a12 = matrix4.data[6];
		float a13 = matrix4.data[7];
		float a20 = matrix4.data[8];
		float a21 = matrix4.data[9];
		float a22 = matrix4.data[10];
		float a23 = matrix4.data[11];
		float a30 = matrix4.data[12];
		float a31 = matrix4.data[13];
		float a32 = matrix4.data[14];
		float a33 = matrix4.data[15];

		// These twelve 2x2 minors are shared by the 4x4 determinant and the nine output entries.
		float b00 = a00 * a11 - a01 * a10;
		float b01 = a00 * a12 - a02 * a10;
		float b02 = a00 * a13 - a03 * a10;
		float b03 = a01 * a12 - a02 * a11;
		float b04 = a01 * a13 - a03 * a11;
		float b05 = a02 * a13 - a03 * a12;
		float b06 = a20 * a31 - a21 * a30;
		float b07 = a20 * a32 - a22 * a30;
		float b08 = a20 * a33 - a23 * a30;
		float b09 = a21 * a32 - a22 * a31;
		float b10 = a21 * a33 - a23 * a31;
		float b11 = a22 * a33 - a23 * a32;

		// Calculate the determinant
		float det = b00 * b11 - b01 * b10 + b02 * b09 + b03 * b08 - b04 * b07 + b05 * b06;
		// A singular 4x4 returns null instead of a matrix, so callers must check for it.
		if (det == 0)
			return null;
		det = 1.0f / det;

		out[0] = (a11 * b11 - a12 * b10 + a13 * b09) * det;
		out[1] = (a12 * b08 - a10 * b11 - a13 * b07) * det;
		out[2] = (a10 * b10 - a11 * b08 + a13 * b06) * det;

		out[3] = (a02 * b10 - a01 * b11 - a03 * b09) * det;
		out[4] = (a00 * b11 - a02 * b08 + a03 * b07) * det;
		out[5] = (a01 * b08 - a00 * b10 - a03 * b06) * det;

		out[6] = (a31 * b05 - a32 * b04 + a33 * b03) * det;
		out[7] = (a32 * b02 - a30 * b05 - a33 * b01) * det;
		out[8] = (a30 * b04 - a31 * b02 + a33 * b00) * det;

		return new Matrix3(out);

	}

	private void updateFloatBuffer() {
		((Buffer) buffer).position(0);
		buffer.put(data);
		((Buffer) buffer).position(0);
		dirty = false;
	}

	public float[] getData() {
		// Returns the live array. Writes through it do not set dirty, so getBuffer can return old
		// values until a mutating method runs.
		return data;
	}

	public FloatBuffer getBuffer() {
		// Copies into the buffer only when an instance operation has changed data since the last
		// copy.
		if (dirty)
			updateFloatBuffer();
		return buffer;
	}

	@Override
	public boolean equals(Object other) {
		// Compares all nine entries with ==, so 0.0 and -0.0 match and any NaN entry makes the
		// result false.
		Matrix3 m = (Matrix3) other;
		for (int i = 0; i < 9; i++) {
			if (m.data[i] != data[i])
				return false;
		}
		return true;
	}
}
