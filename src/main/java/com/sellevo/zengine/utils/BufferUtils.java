package com.sellevo.zengine.utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * Buffer factories and copies in plain Java. GL buffers are direct and in native order.
 */
public class BufferUtils {

	/**
	 * A heap buffer in native order, so array() works (ByteUtils reads its backing array).
	 */
	public static ByteBuffer newByteBuffer(int numBytes) {
		return ByteBuffer.allocate(numBytes).order(ByteOrder.nativeOrder());
	}

	public static ByteBuffer newUnsafeByteBuffer(int numBytes) {
		return ByteBuffer.allocateDirect(numBytes).order(ByteOrder.nativeOrder());
	}

	/**
	 * Direct buffers are freed by the garbage collector, so there is nothing to release here.
	 */
	public static void disposeUnsafeByteBuffer(ByteBuffer buffer) {
	}

	public static FloatBuffer newFloatBuffer(int numFloats) {
		return newUnsafeByteBuffer(numFloats * 4).asFloatBuffer();
	}

	public static ShortBuffer newShortBuffer(int numShorts) {
		return newUnsafeByteBuffer(numShorts * 2).asShortBuffer();
	}

	public static IntBuffer newIntBuffer(int numInts) {
		return newUnsafeByteBuffer(numInts * 4).asIntBuffer();
	}

	/**
	 * Writes numElements floats from src[srcOffset] into dst (a FloatBuffer) from its position on,
	 * also past its limit; dst's position and limit are left as they were.
	 */
	public static void copy(float[] src, int srcOffset, Buffer dst, int numElements) {
		FloatBuffer target = ((FloatBuffer) dst).duplicate();
		((Buffer) target).limit(target.capacity());
		((Buffer) target).position(dst.position());
		target.put(src, srcOffset, numElements);
	}

	/**
	 * The same for shorts into a ShortBuffer.
	 */
	public static void copy(short[] src, int srcOffset, Buffer dst, int numElements) {
		ShortBuffer target = ((ShortBuffer) dst).duplicate();
		((Buffer) target).limit(target.capacity());
		((Buffer) target).position(dst.position());
		target.put(src, srcOffset, numElements);
	}
}
