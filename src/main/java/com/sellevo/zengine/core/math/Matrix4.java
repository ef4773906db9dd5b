package com.sellevo.zengine.core.math;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 4x4 float matrix stored column-major (index = column * 4 + row), so data[12], data[13] and
 * data[14] hold the translation. data is public and written directly, so getBuffer copies it into
 * the direct FloatBuffer on every call.
 */
public class Matrix4 {
	public final float[] data = new float[16];
	final FloatBuffer buffer;

	/**
	 * Starts as identity.
	 */
	public Matrix4() {
		buffer = ByteBuffer.allocateDirect(4 * 16).order(ByteOrder.nativeOrder()).asFloatBuffer();
		setIdentity();
	}

	public void setIdentity() {
		for (int i = 0; i < 16; i++)
			data[i] = (i % 5 == 0) ? 1 : 0;
	}

	/**
	 * Copies other; a null matrix stands for identity.
	 */
	public void set(Matrix4 other) {
		if (other == null)
			setIdentity();
		else
			System.arraycopy(other.data, 0, data, 0, 16);
	}

	/**
	 * this = this × other, so other is applied to a point first.
	 */
	public void mul(Matrix4 other) {
		float[] a = data;
		float[] b = other.data;
		float[] out = new float[16];
		for (int col = 0; col < 4; col++) {
			for (int row = 0; row < 4; row++) {
				float sum = 0;
				for (int k = 0; k < 4; k++)
					sum += a[k * 4 + row] * b[col * 4 + k];
				out[col * 4 + row] = sum;
			}
		}
		System.arraycopy(out, 0, data, 0, 16);
	}

	public FloatBuffer getBuffer() {
		((Buffer) buffer).position(0);
		buffer.put(data);
		((Buffer) buffer).position(0);
		return buffer;
	}
}
