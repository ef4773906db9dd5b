/*
 * Base of the type loaders: subclasses implement protectedLoad, and callers go through loadSync or
 * loadAsync. loadSync lets exceptions propagate. loadAsync refuses the main thread, turns an
 * exception or a not-loaded asset into callback.error, and calls success otherwise.
 */
package com.sellevo.zengine.assets;

import com.sellevo.zengine.core.Logger;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.multithread.ThreadedTaskCallback;

public abstract class AssetLoader
{
    public AssetLoader()
    {
    }

    protected abstract void protectedLoad(Asset asset);

    final void loadSync(Asset asset)
    {
        this.protectedLoad(asset);
    }

    final void loadAsync(Asset asset, ThreadedTaskCallback<Asset> callback)
    {
        // Asynchronous loads must run off the main thread; AssetLoadingTask is the caller here.
        if(Z.isMainThread())
        {
            throw new EngineRuntimeException( "Expecting another thread than main for asynchronous loading." );
        }
        try
        {
            this.protectedLoad(asset);
        }
        catch (RuntimeException e)
        {
            Logger.error("Assets", "Error loading " + asset.getFileHandle().getPath() + ": " + e);
            callback.error(0);
            return;
        }
        if(asset.isLoaded())
        {
            callback.success(asset);
        }
        else
        {
            // The error code is always 0, also when protectedLoad threw.
            callback.error(0);
        }
    }
}
