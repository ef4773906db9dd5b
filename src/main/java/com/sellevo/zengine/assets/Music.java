package com.sellevo.zengine.assets;

import com.sellevo.zengine.core.io.FileHandle;

/**
 * A streamed music track. AudioManager pauses, resumes and stops every loaded track with the engine.
 */
public abstract class Music extends Asset
{
    public Music(FileHandle fileHandle)
    {
        super(fileHandle);
    }

    public abstract boolean isPlaying();
    public abstract boolean isPaused();
    public abstract void play();
    public abstract void pause();
    public abstract void stop();
    public abstract void setVolume(float volume);
    public abstract void setLooping(boolean looping);
    public abstract boolean isLooping();

    /**
     * Playback position in milliseconds.
     */
    public abstract float getPosition();
}
