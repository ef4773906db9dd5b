/*
 * Plays a music asset through an Android MediaPlayer, tracking whether the player has been
 * prepared and whether it is paused. play prepares lazily on first start and again after each
 * stop, since stop resets the prepared flag. pause and stop act only while the player is playing.
 * dispose releases the player and clears both flags, after which isLoaded and isValid report
 * false.
 */
package com.sellevo.zengine.assets;

import android.media.MediaPlayer;

import com.sellevo.zengine.core.io.FileHandle;

/**
 * mediaPlayer is set only by AndroidMusicLoader, and only when the file could be set as its source.
 * Playing, pausing and stopping a music that is not loaded do nothing; the other methods need it loaded.
 */
public class AndroidMusic extends Music
{
    MediaPlayer mediaPlayer;
    /**
     * Cleared by stop and dispose so the next play calls prepare again.
     */
    boolean mediaPlayerPrepared;
    /**
     * Set only by pause; play, stop and dispose clear it.
     */
    boolean paused;

    public AndroidMusic(FileHandle fileHandle)
    {
        super(fileHandle);
    }

    @Override
    public boolean isPlaying()
    {
        return this.mediaPlayer != null && this.mediaPlayer.isPlaying();
    }

    @Override
    public boolean isPaused()
    {
        return this.paused;
    }

    @Override
    public void play()
    {
        // Start is skipped while already playing, so calling play twice does not restart the
        // track.
        if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying())
        {
            try
            {
                if (!this.mediaPlayerPrepared)
                {
                    this.mediaPlayer.prepare();
                    this.mediaPlayerPrepared = true;
                }

                this.mediaPlayer.start();
                this.paused = false;
            }
            catch (Exception e)
            {
                // A failed prepare or start is only printed; the flags keep their earlier values.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void pause()
    {
        if (isPlaying() && !this.paused)
        {
            this.mediaPlayer.pause();
            this.paused = true;
        }
    }

    @Override
    public void stop()
    {
        if (isPlaying())
        {
            if (this.mediaPlayerPrepared)
            {
                this.mediaPlayer.seekTo(0);
            }
            this.mediaPlayer.stop();
            this.mediaPlayerPrepared = false;
            this.paused = false;
        }
    }

    @Override
    public void setVolume(float volume)
    {
        this.mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void setLooping(boolean looping)
    {
        this.mediaPlayer.setLooping(looping);
    }

    @Override
    public boolean isLooping()
    {
        return this.mediaPlayer.isLooping();
    }

    @Override
    public float getPosition()
    {
        // Milliseconds from MediaPlayer, widened to float.
        return this.mediaPlayer.getCurrentPosition();
    }

    @Override
    public void dispose()
    {
        if (this.mediaPlayer != null)
        {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        this.mediaPlayerPrepared = false;
        this.paused = false;
    }

    @Override
    public boolean isLoaded()
    {
        return this.mediaPlayer != null;
    }

    /**
     * Does nothing; only dispose drops the player, so invalidate leaves the music loaded.
     */
    @Override
    public void invalidate()
    {
    }

    @Override
    public boolean isValid()
    {
        return isLoaded();
    }
}
