package com.sellevo.zengine.utils;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/** Conversions among byte arrays, boxed byte arrays, primitive types and strings. */
public class ByteUtils {
	
	/** the number of bytes of a short */
	public static int SHORT_SIZE	=Short.SIZE / 8;
	/** the number of bytes of a float */
	public static int FLOAT_SIZE	=Float.SIZE / 8;
	/** the number of bytes of an int */
	public static int INT_SIZE		=Integer.SIZE / 8;	
	/** the number of bytes of a double */
	public static int DOUBLE_SIZE	=Double.SIZE / 8;
	/** the number of bytes of a long */
	public static int LONG_SIZE		=Long.SIZE / 8;
	
	/** the max number of bytes among all primitive types */
	private static int MAX_SIZE = LONG_SIZE;
	
	/**
	 * A single scratch buffer shared by every conversion. Each use locks on it, so concurrent
	 * calls cannot interleave their position and limit changes.
	 */
	private static ByteBuffer buffer = BufferUtils.newByteBuffer(MAX_SIZE);
	
	
	// Primitive Byte Array <==> Object Byte Array's Conversion	
	/** Convert primitive byte[] to object Byte[].
	  * @return Byte[]		*/
	public static Byte[] byteArrayToByteObjectArray(byte[] b) {
		// Boxes each byte in order; a null array throws NullPointerException.
		Byte[] bObjArray = new Byte[b.length];
		int i=0;
		for( byte bElement: b ){
			bObjArray[i++] = bElement;
		}
		return bObjArray;
	}
	/** Convert object Byte[] to primitive byte[].
	  * @return byte[] 		*/
	public static byte[] byteObjectArrayToByteArray(Byte[] bObjArray) {
		byte[] bArray = new byte[bObjArray.length];
		int i=0;
		// Unboxes each element, so a null element throws NullPointerException.
		for( byte bObjElement: bObjArray ){
			bArray[i++] = bObjElement;
		}
		return bArray;
	}
		
	
	
	// Byte Array's Conversions to Primitive type	
	public static short byteArrayToShort(byte[] b) {
		// Copies b into the shared buffer and reads it back in the buffer's byte order. The limit
		// is b.length, so b needs at least the 2 bytes getShort reads, or it throws
		// BufferUnderflowException.
		synchronized (buffer) {
			((Buffer) buffer).limit(b.length);
			((Buffer) buffer).position(0);
			buffer.put(b);
			// rewind so the value is read from the bytes just written
			((Buffer) buffer).position(0);
			return buffer.getShort();
		}
	}
	
	/**
	 * Same steps as byteArrayToShort; b needs at least 4 bytes.
	 */
	public static int byteArrayToInt(byte[] b) {
		synchronized (buffer) {
			((Buffer) buffer).limit(b.length);
			((Buffer) buffer).position(0);
			buffer.put(b);
			((Buffer) buffer).position(0);
			return buffer.getInt();
		}
	}
	
	/**
	 * Same steps as byteArrayToShort; b needs at least 8 bytes.
	 */
	public static long byteArrayToLong(byte[] b) {
		synchronized (buffer) {
			((Buffer) buffer).limit(b.length);
			((Buffer) buffer).position(0);
			buffer.put(b);
			((Buffer) buffer).position(0);
			return buffer.getLong();
		}
	}
	
	/**
	 * Same steps as byteArrayToShort; b needs at least 4 bytes.
	 */
	public static float byteArrayToFloat(byte[] b) {
		synchronized (buffer) {
			((Buffer) buffer).limit(b.length);
			((Buffer) buffer).position(0);
			buffer.put(b);
			((Buffer) buffer).position(0);
			return buffer.getFloat();
		}
	}
	
	/**
	 * Same steps as byteArrayToShort; b needs at least 8 bytes.
	 */
	public static double byteArrayToDouble(byte[] b) {
		synchronized (buffer) {
			((Buffer) buffer).limit(b.length);
			((Buffer) buffer).position(0);
			buffer.put(b);
			((Buffer) buffer).position(0);
			return buffer.getDouble();
		}
	}
	
	public static String byteArrayToString(byte[] bytes) {
		String result = null;
		try {
			// Every Java platform supports US-ASCII, so the catch should not run; if it did, null
			// would be returned.
			result = new String(bytes,"US-ASCII");
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}
	public static String byteArrayToString(byte[] bytes, Charset set) {
		return new String(bytes, set);
	}
	/**
	 * Decodes with the platform default charset.
	 */
	public static String byteArrayToString(byte[] bytes, int offs, int len) {
		return new String(bytes, offs, len);
	}
	public static String byteArrayToString(byte[] bytes, int offs, int len, Charset set) {
		return new String(bytes, offs, len, set);
	}
		
	// Primitive Type's Conversions to Byte Array
	public static byte[] shortToByteArray(short s) {
		// Returns a copy of the value's bytes only, so the result is not shared with the buffer.
		synchronized (buffer) {
			buffer.limit(SHORT_SIZE);
			buffer.position(0);
			return java.util.Arrays.copyOf(buffer.putShort(s).array(), SHORT_SIZE);
		}
	}
	
	public static byte[] intToByteArray(int i) {
		synchronized (buffer) {
			buffer.limit(INT_SIZE);
			buffer.position(0);
			return java.util.Arrays.copyOf(buffer.putInt(i).array(), INT_SIZE);
		}
	}
	
	public static byte[] longToByteArray(long l) {
		synchronized (buffer) {
			buffer.limit(LONG_SIZE);
			buffer.position(0);
			return java.util.Arrays.copyOf(buffer.putLong(l).array(), LONG_SIZE);
		}
	}
	
	public static byte[] floatToByteArray(float f) {
		synchronized (buffer) {
		buffer.limit(FLOAT_SIZE);
		buffer.position(0);
		return java.util.Arrays.copyOf(buffer.putFloat(f).array(), FLOAT_SIZE);
		}
	}
	
	public static byte[] doubleToByteArray(double d) {
		synchronized (buffer) {
			buffer.limit(DOUBLE_SIZE);
			buffer.position(0);
			return java.util.Arrays.copyOf(buffer.putDouble(d).array(), DOUBLE_SIZE);
		}
	}
	
	/**
	 * Encodes with the platform default charset.
	 */
	public static byte[] stringToByteArray(String s) {
		return s.getBytes();
	}
}
