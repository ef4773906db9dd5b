/*
 * Pairs a path with a storage id and sends every file operation to the global manager Z.io, so
 * Z.io must be set before any of them is called.
 */
package com.sellevo.zengine.core.io;

import com.sellevo.zengine.core.Z;

import java.io.InputStream;
import java.io.OutputStream;

public class FileHandle {
	String path;
	int storageId;

	/**
	 * Path null and storage id -1 match none of the storage constants until the setters are
	 * called.
	 */
	public FileHandle() {
		this.path = null;
		this.storageId = -1;
	}

	public FileHandle(String filePath, int storageId) {
		this.path = filePath;
		this.storageId = storageId;
	}

	public String getPath() {
		return path;
	}

	public String getExtension() {
		// Searches the whole path, so "img/a.png" gives "png", "x.tar.gz" gives "gz" and a path
		// without a dot gives "".
		int dotIndex = this.path.lastIndexOf('.');
		String extension = "";
		if (dotIndex != -1) {
			extension = this.path.substring(dotIndex + 1);
		}
		return extension;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getStorageId() {
		return storageId;
	}

	public void setStorageId(int storageId) {
		this.storageId = storageId;
	}

	public boolean isDirectory() {
		return Z.io.isDirectory(path, storageId);
	}

	public boolean exists() {
		return Z.io.fileExists(path, storageId);
	}

	public InputStream read() {
		return Z.io.createInputStream(path, storageId);
	}

	public OutputStream write() {
		// Replaces the file's content, whereas append keeps it.
		return Z.io.createOutputStream(path, storageId, false);
	}

	public OutputStream append() {
		return Z.io.createOutputStream(path, storageId, true);
	}
}
