/*
 * Appends each written string as one line to the given file, with a new writer opened and closed
 * on every call.
 */
package com.sellevo.zengine.core.io;

public class TextOutputDeviceFile implements TextOutputDevice {

	FileHandle file;

	public TextOutputDeviceFile(FileHandle file) {
		this.file = file;
	}

	@Override
	public void write(String str) {
		FileWriter writer = new FileWriter(this.file, true);
		writer.writeln(str);
		writer.close();
	}

}
