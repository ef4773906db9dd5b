/*
 * Decodes typed values from bytes that a subclass supplies through serialize. Each fixed-size read
 * fills a new buffer of the size given by ByteUtils and converts it there, so byte order and
 * string encoding must match DataWriter. readLine reads one byte at a time and stops at a line
 * terminator.
 */
package com.sellevo.zengine.core.io;

import com.sellevo.zengine.core.EngineObject;
import com.sellevo.zengine.core.exceptions.EngineNotImplementedException;
import com.sellevo.zengine.utils.ByteUtils;

public abstract class DataReader implements ISerializer {

	public DataReader() {
	}

	public boolean readBoolean() {
		boolean result = false;
		byte[] b = new byte[1];
		this.serialize(b, 0, 1);
		// Any nonzero byte is true, so both 1 and 255 decode as true.
		result = b[0] != 0;
		return result;
	}

	public byte readByte() {
		byte result = 0x00;
		byte[] b = new byte[1];
		this.serialize(b, 0, 1);
		result = b[0];
		return result;
	}

	public byte[] readBytes(int count) {
		byte[] b = new byte[count];
		this.serialize(b, 0, count);
		return b;
	}

	public short readShort() {
		byte[] b = new byte[ByteUtils.SHORT_SIZE];
		this.serialize(b, 0, ByteUtils.SHORT_SIZE);
		return ByteUtils.byteArrayToShort(b);
	}

	public int readInt() {
		byte[] b = new byte[ByteUtils.INT_SIZE];
		this.serialize(b, 0, ByteUtils.INT_SIZE);
		return ByteUtils.byteArrayToInt(b);
	}

	public long readLong() {
		byte[] b = new byte[ByteUtils.LONG_SIZE];
		this.serialize(b, 0, ByteUtils.LONG_SIZE);
		return ByteUtils.byteArrayToLong(b);
	}

	public float readFloat() {
		byte[] b = new byte[ByteUtils.FLOAT_SIZE];
		this.serialize(b, 0, ByteUtils.FLOAT_SIZE);
		return ByteUtils.byteArrayToFloat(b);
	}

	public double readDouble() {
		byte[] b = new byte[ByteUtils.DOUBLE_SIZE];
		this.serialize(b, 0, ByteUtils.DOUBLE_SIZE);
		return ByteUtils.byteArrayToDouble(b);
	}

	public EngineObject readEngineObject() {
		throw new EngineNotImplementedException("DataReader.readEngineObject()");
	}

	public String readString(final int count) {
		byte[] b = readBytes(count);
		return ByteUtils.byteArrayToString(b);
	}

	public String readLine() {
		StringBuilder builder = new StringBuilder();
		byte[] buffer = new byte[1];
		// Stays true until a character is stored, which tells end of data apart from an empty
		// line.
		boolean isEof = true;
		while (this.serialize(buffer, 0, 1)) {
			if (buffer[0] != '\n' && buffer[0] != '\r') {
				// Each byte maps to one char from 0 to 255, so byte -23 becomes char 233;
				// multi-byte text is not reassembled.
				builder.append((char) (buffer[0] < 0 ? buffer[0] + 256 : buffer[0]));
				isEof = false;
			} else {
				break;
			}
		}
		// Gives null only when nothing was read and no terminator ended the loop, so input "\n"
		// yields "" and no more input yields null.
		if (isEof && (buffer[0] != '\n') && (buffer[0] != '\r')) {
			return null;
		} else {
			String result = builder.toString();
			// After a carriage return one more byte is consumed to drop the newline of a "\r\n"
			// pair; a lone "\r" also swallows the byte after it.
			if (buffer[0] == '\r') {
				this.serialize(buffer, 0, 1);
			}
			return result.toString();
		}
	}

}
