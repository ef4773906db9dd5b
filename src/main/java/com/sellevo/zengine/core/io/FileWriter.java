/*
 * Writes the bytes from DataWriter's serialize calls to a file stream that is opened when the
 * writer is built and released by close.
 */
package com.sellevo.zengine.core.io;

import java.io.IOException;
import java.io.OutputStream;

import com.sellevo.zengine.core.exceptions.EngineRuntimeException;

public class FileWriter extends DataWriter {

	OutputStream stream;

	/**
	 * Creates or truncates the file.
	 */
	public FileWriter(FileHandle file) {
		this(file, false);
	}

	public FileWriter(FileHandle file, boolean append) {
		super();
		this.stream = append ? file.append() : file.write();
	}

	@Override
	public boolean serialize(byte[] b, int offset, int lenght) {
		try {
			stream.write(b, offset, lenght);
			return true;
		} catch (IOException e) {
			// An I/O failure becomes an unchecked engine exception, so serialize either returns
			// true or throws and never returns false.
			throw new EngineRuntimeException(e);
		}
	}

	public void close() {
		try {
			this.stream.close();
		} catch (IOException e) {
			// A failed close is printed rather than thrown.
			e.printStackTrace();
		}
	}
}
