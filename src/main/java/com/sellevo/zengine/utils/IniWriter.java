package com.sellevo.zengine.utils;

import com.sellevo.zengine.core.io.FileWriter;

/**
 * Writes INI lines that IniReader reads back. The writer is unbuffered: every line goes straight
 * to the file.
 */
public class IniWriter {

	private final FileWriter writer;

	public IniWriter(FileWriter writer) {
		this.writer = writer;
	}

	public void writeSection(String name) {
		writer.writeln("[" + name + "]");
	}

	public void writeSetting(String key, String value) {
		writer.writeln(key + "=" + value);
	}
}
