/*
 * Holds the SoundPool that each AndroidSound plays through, sized by the stream count given.
 */
package com.sellevo.zengine.assets;

import android.media.SoundPool;

public class AndroidAudioManager extends AudioManager
{
    SoundPool soundPool;

    public AndroidAudioManager(int maxStreams)
    {
        soundPool = new SoundPool(maxStreams, android.media.AudioManager.STREAM_MUSIC, 100);
    }
}
