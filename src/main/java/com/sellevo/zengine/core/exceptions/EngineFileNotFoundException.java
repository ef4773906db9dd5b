/*
 * Engine exception for a missing file; the message is built from the handle's path, so the handle
 * must not be null.
 */
package com.sellevo.zengine.core.exceptions;

import com.sellevo.zengine.core.io.FileHandle;

public class EngineFileNotFoundException extends EngineRuntimeException {

	private static final long serialVersionUID = 988936290786897213L;

	public EngineFileNotFoundException(FileHandle fileHandle) {
		super("file not found: " + fileHandle.getPath());
	}
}
