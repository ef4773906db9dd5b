/*
 * Reaches into the global assets manager for the Music and Sound maps at construction, so Z.assets
 * must already have loaders registered for both classes. It holds those same map objects, so
 * assets loaded later are visible. pause, resume and stop each walk every registered music.
 */
package com.sellevo.zengine.assets;

import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.core.Z;

public class AudioManager {

	protected final TMap<String, Asset> musics;
	protected final TMap<String, Asset> sounds;

	public AudioManager() {
		musics = Z.assets.assets.get(Music.class);
		sounds = Z.assets.assets.get(Sound.class);
	}

	public Sound getSound(String soundName) {
		return (Sound) sounds.get(soundName);
	}

	public Music getMusic(String musicdName) {
		return (Music) musics.get(musicdName);
	}

	public void pause() {
		synchronized (musics) {
			for (Asset asset : musics.values()) {
				if (((Music) asset).isPlaying())
					((Music) asset).pause();
			}
		}
	}

	public void resume() {
		synchronized (musics) {
			for (Asset asset : musics.values()) {
				// Only musics reporting paused are restarted, so ones stopped or never started
				// stay silent.
				if (((Music) asset).isPaused())
					((Music) asset).play();
			}
		}
	}

	public void stop() {
		synchronized (musics) {
			for (Asset asset : musics.values()) {
				((Music) asset).stop();
			}
		}
	}
}
