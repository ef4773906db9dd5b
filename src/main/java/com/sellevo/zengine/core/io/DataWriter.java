/*
 * Encodes typed values into bytes and sends each range through the subclass's serialize. Numbers
 * and strings are converted by ByteUtils, so DataReader reads them back only in the same order and
 * with the same sizes.
 */
package com.sellevo.zengine.core.io;

import com.sellevo.zengine.core.EngineObject;
import com.sellevo.zengine.core.exceptions.EngineNotImplementedException;
import com.sellevo.zengine.utils.ByteUtils;

public abstract class DataWriter implements ISerializer {
	public DataWriter() {
	}

	public void write(byte[] b, int offset, int lenght) {
		this.serialize(b, offset, lenght);
	}

	public void write(boolean b) {
		byte[] value = new byte[1];
		// Booleans are one byte, 1 or 0, which readBoolean decodes as nonzero.
		value[0] = (byte) (b ? 1 : 0);
		this.serialize(value, 0, 1);
	}

	public void write(byte b) {
		byte[] value = new byte[1];
		value[0] = b;
		this.serialize(value, 0, 1);
	}

	public void write(int x) {
		byte[] b = ByteUtils.intToByteArray(x);
		// Byte order comes from ByteUtils and must match the ByteUtils decode used by DataReader.
		this.write(b, 0, b.length);
	}

	public void write(short x) {
		byte[] b = ByteUtils.shortToByteArray(x);
		this.write(b, 0, b.length);
	}

	public void write(long x) {
		byte[] b = ByteUtils.longToByteArray(x);
		this.write(b, 0, b.length);
	}

	public void write(float x) {
		byte[] b = ByteUtils.floatToByteArray(x);
		this.write(b, 0, b.length);
	}

	public void write(double x) {
		byte[] b = ByteUtils.doubleToByteArray(x);
		this.write(b, 0, b.length);
	}

	public void write(EngineObject object) {
		throw new EngineNotImplementedException("DataWriter.write(EngineObject object)");
	}

	public void write(String s) {
		// No length or terminator is written, so a reader needs the byte count for readString or a
		// line ending for readLine.
		byte[] bytes = ByteUtils.stringToByteArray(s);
		this.write(bytes, 0, bytes.length);
	}

	public void writeln(String s) {
		this.write(s);
		// A single "\n" ends the line, which is where DataReader.readLine stops.
		this.write((byte) '\n');
	}
}
