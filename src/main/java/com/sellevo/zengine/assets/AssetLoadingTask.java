/*
 * Wraps one loader and one asset as a ThreadedTask whose run performs loadAsync, reporting through
 * the callback stored in the inherited callback field.
 */
package com.sellevo.zengine.assets;

import com.sellevo.zengine.multithread.ThreadedTask;
import com.sellevo.zengine.multithread.ThreadedTaskCallback;

public class AssetLoadingTask extends ThreadedTask<Asset>
{
    private AssetLoader loader;
    private Asset asset;

    public AssetLoadingTask(AssetLoader loader, Asset asset, ThreadedTaskCallback<Asset> callback)
    {
        this.loader = loader;
        this.asset = asset;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        this.loader.loadAsync(this.asset, this.callback);
    }
}
