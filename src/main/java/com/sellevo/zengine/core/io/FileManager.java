/*
 * Declares the file operations behind Z.io, each one taking a path and one of the storage ids
 * defined below. Storage implementations branch on these ids, and FileHandle calls the operations
 * through Z.io.
 */
package com.sellevo.zengine.core.io;

import com.sellevo.zengine.collection.TArray;

import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileManager{
																								
	public abstract boolean isDirectory(String path,final int fileStorageId);
	public abstract boolean fileExists(String filePath,final int fileStorageId);
	public abstract InputStream createInputStream(String filePath,final int fileStorageId);
	public abstract OutputStream createOutputStream(String filePath,final int fileStorageId,boolean append);
	public abstract TArray<FileHandle> listFiles(String directoryPath,final int fileStorageId);
	/**
	 * With recursive set, matches from each child path are added as well.
	 */
	public abstract TArray<FileHandle> findFiles(String directoryPath,final int fileStorageId,FilenameFilter filter,boolean recursive);
	
	/**
	 * Storage ids passed to every operation: app-private, external storage root and bundled
	 * read-only assets.
	 */
	public final static int INTERNAL_STORAGE=0;
	public final static int EXTERNAL_STORAGE=1;
	public final static int ASSETS_STORAGE=2;
									
}
