/*
 * Loads an AndroidSound into the shared SoundPool from an asset file descriptor and stores the
 * resulting sound id on the asset. A missing descriptor is logged and leaves soundId at its
 * earlier value.
 */
package com.sellevo.zengine.assets;

import android.content.res.AssetFileDescriptor;

import com.sellevo.zengine.core.Logger;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineBadArgumentException;
import com.sellevo.zengine.core.io.AndroidFileManager;

public class AndroidSoundLoader extends AssetLoader
{
    @Override
    public void protectedLoad(Asset asset)
    {
        if (null == asset)
        {
            throw new EngineBadArgumentException("asset:null");
        }
        if (!(asset instanceof AndroidSound))
        {
            throw new EngineBadArgumentException("asset:AdroidSound");
        }

        AndroidFileManager manager = (AndroidFileManager) Z.io;
        AssetFileDescriptor fd = manager.createAssetFileDescriptor(asset.getFileHandle().getPath());

        if (null == fd)
        {
            Logger.error("Assets", "Error loading android sound.");
        }
        else
        {
            AndroidSound sound = (AndroidSound) asset;
            // Priority 1 is passed. SoundPool loads in the background, so a positive id does not
            // mean the samples are ready yet.
            sound.soundId = sound.soundPool.load(fd, 1);
            // A failed load (0) is kept in soundId, so isLoaded reports false for this sound.
            if (sound.soundId <= 0)
            {
                Logger.error("Assets", "Error loading android sound.");
            }
        }
    }
}
