/*
 * Carries out the storage-id based file operations on Android. Asset paths go to the AssetManager,
 * external paths resolve under the external storage directory through java.io.File, and internal
 * paths use the private file API of Z.app, which must be an Activity because it is cast. Every
 * method branches on the same three storage ids, and an unknown id yields a null stream, false or
 * an empty list. Failures while opening streams are rethrown as EngineRuntimeException, while
 * failures while listing are printed and the entries gathered so far are returned.
 */
package com.sellevo.zengine.core.io;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Environment;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AndroidFileManager extends FileManager {
	/**
	 * Source for every ASSETS_STORAGE branch, set once by the constructor.
	 */
	AssetManager assets;

	/**
	 * Abre un asset como file descriptor
	 * 
	 * @param filePath
	 *            Ruta del asset
	 * @return File Descriptor para el asset o null si no se pudo abrir
	 */
	public AssetFileDescriptor createAssetFileDescriptor(String filePath) {
		AssetFileDescriptor afd = null;
		// An asset that is missing or cannot be opened as a descriptor leaves afd null, so callers
		// must check for null.
		try {
			afd = assets.openFd(filePath);
		} catch (IOException ex) {

		}
		return afd;
	}

	public AndroidFileManager(AssetManager assets) {
		super();
		this.assets = assets;
	}

	/**
	 * Crea un stream de entrada a un archivo
	 * 
	 * @param filePath
	 *            Ruta del archivo
	 * @param fileStorageId
	 *            <Id> de almacenamiento
	 * @return Stream de entrada
	 */
	@Override
	public InputStream createInputStream(String filePath, final int fileStorageId) {
		try {
			InputStream input = null;
			if (fileStorageId == ASSETS_STORAGE) {
				input = this.assets.open(filePath);
			} else if (fileStorageId == EXTERNAL_STORAGE) {
				// External paths are relative to the external storage root, so "saves/a.dat"
				// becomes that root followed by /saves/a.dat.
				File f = new File(Environment.getExternalStorageDirectory().toString(), filePath);
				// Checking readability first gives a message with the absolute path instead of a
				// bare stream failure.
				if (f.canRead() == false)
					throw new EngineRuntimeException("can't read file: " + f.getAbsolutePath());
				input = new FileInputStream(f);
			} else if (fileStorageId == INTERNAL_STORAGE) {
				input = ((Activity) Z.app).openFileInput(filePath);
			}
			// Stays null for a storage id other than the three constants.
			return input;
		} catch (IOException e) {
			throw new EngineRuntimeException("error creating input stream: " + filePath);
		}
	}

	@Override
	public OutputStream createOutputStream(String filePath, final int fileStorageId, boolean append) {
		try {
			OutputStream output = null;
			if (fileStorageId == ASSETS_STORAGE) {
				// Assets are read-only, so this is raised even before the try block can wrap it.
				throw new EngineRuntimeException("cant write in assets storage");
			} else if (fileStorageId == EXTERNAL_STORAGE) {
				File f = new File(Environment.getExternalStorageDirectory().toString(), filePath);
				output = new FileOutputStream(f, append);
			} else if (fileStorageId == INTERNAL_STORAGE) {
				// MODE_PRIVATE replaces the existing file, and MODE_APPEND keeps its content and
				// adds at the end.
				output = ((Activity) Z.app).openFileOutput(filePath, append ? Activity.MODE_APPEND : Activity.MODE_PRIVATE);
			}
			return output;
		} catch (IOException e) {
			throw new EngineRuntimeException("error creating output stream: " + filePath);
		}
	}

	@Override
	public boolean fileExists(String filePath, final int fileStorageId) {
		try {
			InputStream file = null;
			boolean fileExists = false;
			if (fileStorageId == ASSETS_STORAGE) {
				try {
					// Assets can only be tested for existence by opening them, so the stream is
					// closed right after.
					file = this.assets.open(filePath);
					fileExists = (file != null);
					file.close();
				} catch (FileNotFoundException fnfe) {
					fileExists = false;
				}
			} else if (fileStorageId == EXTERNAL_STORAGE) {
				File f = new File(Environment.getExternalStorageDirectory().toString(), filePath);
				fileExists = f.exists();
			} else if (fileStorageId == INTERNAL_STORAGE) {
				try {
					((Activity) Z.app).openFileInput(filePath).close();
					fileExists = true;
				} catch (FileNotFoundException fnfe) {
					fileExists = false;
				}
			}
			return fileExists;
		} catch (IOException e) {
			// Reached only by IOExceptions other than FileNotFoundException, such as one thrown by
			// close.
			throw new EngineRuntimeException("file not found: " + filePath);
		}
	}

	@Override
	public boolean isDirectory(String directoryPath, int fileStorageId) {
		boolean result = false;
		switch (fileStorageId) {
		case ASSETS_STORAGE:
			try {
				// An asset path counts as a directory only if it lists at least one entry, so an
				// empty asset folder reports false; internal storage has no case and always
				// reports false.
				if (this.assets.list(directoryPath).length > 0)
					result = true;
			} catch (IOException e) {
			}
			break;
		case EXTERNAL_STORAGE:
			File f = new File(Environment.getExternalStorageDirectory().toString(), directoryPath);
			result = f.isDirectory();
			break;
		}
		return result;
	}

	@Override
	public TArray<FileHandle> listFiles(String directoryPath, int fileStorageId) {
		TArray<FileHandle> fileList = new TArray<FileHandle>();
		switch (fileStorageId) {
		case ASSETS_STORAGE:
			try {
				String[] list = this.assets.list(directoryPath);
				for (String file : list) {
					// Child paths are joined with "/", so listing "fonts" with entry "a.ttf" gives
					// "fonts/a.ttf".
					fileList.addItem(new FileHandle(directoryPath+"/"+file,fileStorageId));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case EXTERNAL_STORAGE:
			File directory = new File(Environment.getExternalStorageDirectory().toString(), directoryPath);
			String[] list = directory.list();
			// File.list returns null when the path is missing or not a directory, which gives an
			// empty result.
			if (list != null) {
				for (String file : list) {
					fileList.addItem(new FileHandle(directoryPath+"/"+file,fileStorageId));
				}
			}
			break;
		case INTERNAL_STORAGE:
			Activity activity = (Activity) Z.app;
			// Internal storage is flat here: directoryPath is ignored and every private app file
			// is listed by bare name.
			for (String file : activity.fileList()) {
				fileList.addItem(new FileHandle(file,fileStorageId));
			}
			break;
		}
		return fileList;
	}

	@Override
	public TArray<FileHandle> findFiles(String directoryPath, int fileStorageId, FilenameFilter filter,boolean includeSubDirs) {
		TArray<FileHandle> fileList = new TArray<FileHandle>();
		switch (fileStorageId) {
		case ASSETS_STORAGE:
			try {
				for (String file : this.assets.list(directoryPath)) {
					String currentPath=directoryPath+"/"+file;
					// The filter receives a File made from the relative asset path, not a real
					// filesystem directory.
					if (filter.accept(new File(directoryPath), file))
						fileList.addItem(new FileHandle(currentPath,fileStorageId));
					// A plain file lists no entries, so recursing on it returns empty.
					if(includeSubDirs)
						fileList.addAllItems(findFiles(currentPath, fileStorageId, filter,true));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case EXTERNAL_STORAGE:	
			File directory = new File(Environment.getExternalStorageDirectory().toString(), directoryPath);
			String[] list = directory.list();
			if (list != null) {
				for (String file : list) {
					String currentPath=directoryPath+"/"+file;
					if (filter.accept(directory, file))
						fileList.addItem(new FileHandle(currentPath,fileStorageId));
					// Recursion also runs on plain files, where File.list returns null and the
					// call adds nothing.
					if(includeSubDirs)
						fileList.addAllItems(findFiles(currentPath, fileStorageId, filter,true));
				}
			}
			break;
		case INTERNAL_STORAGE:
			Activity activity = (Activity) Z.app;
			for (String file : activity.fileList()) {
				// Internal storage ignores directoryPath and includeSubDirs and filters the flat
				// list of app files.
				if (filter.accept(activity.getFilesDir(), file))
					fileList.addItem(new FileHandle(file,fileStorageId));
			}
		}
		return fileList;
	}
}
