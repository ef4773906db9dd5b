/*
 * Format handler contract: fill a Config from a file, or write one out.
 */
package com.sellevo.zengine.config;

import com.sellevo.zengine.core.io.FileHandle;

public interface ConfigImporterExporter {
	boolean read(FileHandle fileHandle, Config config);

	boolean write(FileHandle fileHandle, Config config);
}
