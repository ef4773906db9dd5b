/*
 * Base of each loadable asset: it keeps the file the asset comes from and leaves load state,
 * invalidation and validity to each subclass.
 */
package com.sellevo.zengine.assets;

import com.sellevo.zengine.core.IDisposable;
import com.sellevo.zengine.core.io.FileHandle;

public abstract class Asset implements IDisposable
{
    FileHandle fileHandle;

    public Asset(FileHandle fileHandle)
    {
        this.fileHandle = fileHandle;
    }

    public FileHandle getFileHandle()
    {
        return this.fileHandle;
    }

    public abstract boolean isLoaded();
    public abstract void invalidate();
    public abstract boolean isValid();
}
