/*
 * Plays the test sounds and music through the engine's Android audio and reads back what
 * Robolectric's SoundPool and MediaPlayer shadows recorded. Each test boots the engine and loads
 * the asset list with the replace flag, so it loads again even when the names are already taken.
 * The checks cover volume and pan per channel, unloading, music following the activity's pause and
 * resume, disposal, and a file the player cannot open.
 */
package com.sellevo.zengine.assets;

import android.media.MediaPlayer;

import com.dradavex.device.Device;
import com.sellevo.zengine.EngineActivity;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.io.FileHandle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioManagerTest {
	ActivityController<EngineActivity> activity;

	@Before
	public void boot() {
		activity = Device.start(EngineActivity.class);
		// The replace flag lets the list load again when its names already exist, where a plain
		// load throws.
		Z.assets.populateFromXmlFile(new FileHandle("test/assets.xml", 2), true);
	}

	/** What the host's SoundPool was asked to play. */
	@SuppressWarnings("unchecked")
	static List<ShadowSoundPool.Playback> played() throws Exception {
		// playedSounds is a private field of the shadow, so it is read by reflection from the
		// shadow of the engine's soundPool.
		Field field = ShadowSoundPool.class.getDeclaredField("playedSounds");
		field.setAccessible(true);
		return (List<ShadowSoundPool.Playback>) field.get(Shadow.extract(((AndroidAudioManager) Z.sound).soundPool));
	}

	@Test
	public void playsSoundWithVolumeAndPan() throws Exception {
		Sound beep = Z.sound.getSound("beep");
		// play() with no arguments gives a positive result.
		assertTrue(beep.play() > 0);
		beep.play(0.5f, 1, -1);
		beep.play(1, 1, 1);
		List<ShadowSoundPool.Playback> played = played();
		// centred: both channels at equal power
		assertEquals(0.7071f, played.get(0).leftVolume, 1e-3f);
		assertEquals(0.7071f, played.get(0).rightVolume, 1e-3f);
		assertEquals(0.5f, played.get(1).leftVolume, 1e-3f);
		assertEquals(0, played.get(1).rightVolume, 1e-3f);
		assertEquals(0, played.get(2).leftVolume, 1e-3f);
		assertEquals(1, played.get(2).rightVolume, 1e-3f);

		// A sound that was only constructed is not loaded, and dispose unloads a loaded one.
		AndroidSound unloaded = new AndroidSound(new FileHandle("test/beep.wav", 2));
		assertFalse(unloaded.isLoaded());
		beep.dispose();
		assertFalse(beep.isLoaded());
	}

	@Test
	public void musicFollowsTheEngine() {
		Music song = Z.sound.getMusic("song");
		assertTrue(song.isValid());
		song.setLooping(true);
		assertTrue(song.isLooping());
		song.play();
		assertTrue(song.isPlaying());
		// Pausing the activity pauses the song, and resuming plays it again.
		activity.pause();
		assertTrue(song.isPaused());
		assertFalse(song.isPlaying());
		activity.resume();
		assertTrue(song.isPlaying());
		// After stop, play starts the song again.
		song.stop();
		assertFalse(song.isPlaying());
		song.play();
		assertTrue(song.isPlaying());
		// The player is kept before dispose so its shadow can show it reached the END state.
		MediaPlayer player = ((AndroidMusic) song).mediaPlayer;
		song.dispose();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertFalse(song.isLoaded());
		assertFalse(song.isPlaying());

		// a file the player cannot open (aapt compresses XML) loads nothing and does not stop the engine's pause
		Music broken = new AndroidMusic(new FileHandle("test/atlas.xml", 2));
		// The broken file is loaded directly through loadSync, not through the list.
		Z.assets.loadSync(Music.class, "broken", broken);
		assertFalse(broken.isLoaded());
		activity.pause().resume();
	}
}
