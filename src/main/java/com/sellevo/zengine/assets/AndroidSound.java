package com.sellevo.zengine.assets;

import android.media.SoundPool;

import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.utils.MathUtils;

/**
 * soundId comes from AndroidSoundLoader. Before loading and after invalidate it is -1.
 */
public class AndroidSound extends Sound
{
    SoundPool soundPool;
    int soundId = -1;

    public AndroidSound(FileHandle fileHandle)
    {
        super(fileHandle);
        this.soundPool = ((AndroidAudioManager) Z.sound).soundPool;
    }

    @Override
    public int play(float volume, float pitch, float pan)
    {
        // Each value is clamped to the range SoundPool accepts. Pitch is the playback rate, from
        // 0.5 to 2.0.
        volume = MathUtils.clamp(volume, 0.0f, 1.0f);
        pitch = MathUtils.clamp(pitch, 0.5f, 2.0f);
        pan = MathUtils.clamp(pan, -1.0f, 1.0f);

        // Equal power: centred gives both channels cos(pi/4), -1 the left only, 1 the right only.
        float leftVolume = MathUtils.cos((float) ((pan + 1) * Math.PI / 4));
        float rightVolume = MathUtils.sin((float) ((pan + 1) * Math.PI / 4));

        // Priority is 1 and loop is 0, so the sound plays once. The result is the stream ID that
        // stop expects.
        return this.soundPool.play(this.soundId, leftVolume * volume, rightVolume * volume, 1, 0, pitch);
    }

    @Override
    public void stop(int streamId)
    {
        this.soundPool.stop(streamId);
    }

    @Override
    public void dispose()
    {
        invalidate();
    }

    @Override
    public boolean isLoaded()
    {
        // SoundPool's ids start at 1; 0 is a failed load.
        return this.soundId > 0;
    }

    @Override
    public void invalidate()
    {
        // soundId is set to -1 so isLoaded and isValid then report false.
        this.soundPool.unload(this.soundId);
        this.soundId = -1;
    }

    @Override
    public boolean isValid()
    {
        return isLoaded();
    }
}
