/*
 * Loads an AndroidMusic by opening an asset file descriptor through the Android file manager and
 * giving its range to a new MediaPlayer as data source. A missing descriptor is logged and leaves
 * the music not loaded. The player is not prepared here; AndroidMusic.play does that on demand.
 */
package com.sellevo.zengine.assets;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.sellevo.zengine.core.Logger;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineBadArgumentException;
import com.sellevo.zengine.core.io.AndroidFileManager;

public class AndroidMusicLoader extends AssetLoader
{
    @Override
    public void protectedLoad(Asset asset)
    {
        if (null == asset)
        {
            throw new EngineBadArgumentException("asset:null");
        }
        if (!(asset instanceof AndroidMusic))
        {
            throw new EngineBadArgumentException("asset:AndroidMusic");
        }

        // Z.io must be the Android file manager; the cast fails otherwise.
        AndroidFileManager manager = (AndroidFileManager) Z.io;
        AssetFileDescriptor fd = manager.createAssetFileDescriptor(asset.getFileHandle().getPath());

        if (null == fd)
        {
            Logger.error("Assets", "Error loading android music.");
        }
        else
        {
            AndroidMusic music = (AndroidMusic) asset;
            music.mediaPlayer = new MediaPlayer();
            try
            {
                // Offset and length select just this file's bytes inside the descriptor.
                music.mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            }
            catch (Exception e)
            {
                // A source the player cannot take leaves the music not loaded.
                Logger.error("Assets", "Error loading android music: " + e);
                music.mediaPlayer.release();
                music.mediaPlayer = null;
            }
        }
    }
}
