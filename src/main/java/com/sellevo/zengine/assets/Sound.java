package com.sellevo.zengine.assets;

import com.sellevo.zengine.core.io.FileHandle;

/**
 * The play overloads fill in defaults of volume 1, pitch 1 and pan 0. All of them end in the
 * abstract three-argument play.
 */
public abstract class Sound extends Asset {
	
	public Sound(FileHandle fileHandle) {
		super(fileHandle);
	}
	
	/** Plays the sound. */
	public int play () {
		return play(1, 1, 0);
	}

	/** Plays the sound with the given volume.
	 * @see #play(float, float, float) */
	public int play (float volume) {
		return play(volume, 1, 0);
	}

	/** Plays the sound with the given volume and pitch. Pan is centered (0).
	 * @see #play(float, float, float) */
	public int play (float volume, float pitch) {
		return play(volume, pitch, 0);
	}

	/** Plays the sound with the given volume, pitch and panning. */
	public abstract int play (float volume, float pitch, float pan);

	public abstract void stop (int soundId);
}
