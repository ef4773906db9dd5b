/*
 * Loads the test asset list into the running engine and checks what it yields: image sizes and
 * wraps, atlas regions, font metrics, monospace detection, sounds and music. It also checks the
 * name clash a second load hits and the replace flag that avoids it. The async tests hand assets
 * to loadAsync with a Result callback that holds one outcome in a blocking queue, so the test
 * thread waits for the loader's thread. They check that success hands back the same object, that
 * failures report code 0, and that an image's callback waits for a GL frame.
 */
package com.sellevo.zengine.assets;

import com.dradavex.device.Device;
import com.dradavex.device.GlThread;
import com.sellevo.zengine.EngineActivity;
import com.sellevo.zengine.config.ConfigTest;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics.Texture;
import com.sellevo.zengine.graphics2d.TextureRegion;
import com.sellevo.zengine.multithread.ThreadedTaskCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AssetsManagerTest {
	/**
	 * The asset list that both this test and the audio test load.
	 */
	static final FileHandle LIST = new FileHandle("test/assets.xml", 2);

	// the engine, with its assets, stays up from one test to the next
	@Before
	public void boot() {
		Device.start(EngineActivity.class);
	}

	@Test
	public void loadsAssetList() {
		Z.assets.populateFromXmlFile(LIST);
		Image square = Z.assets.getAsset(Image.class, "square");
		assertTrue(square.isLoaded());
		// square is 16 pixels wide and takes Repeat wrapping from the list; wide is 10 high.
		assertEquals(16, square.getWidth());
		assertEquals(Texture.TextureWrap.Repeat, square.texture.getWrapU());
		assertEquals(10, Z.assets.getAsset(Image.class, "wide").getHeight());

		TextureRegion right = Z.assets.getTextureRegion("atlas.right");
		// The atlas region named right sits at (8,4) in its texture and is 12 high.
		assertEquals(8, right.getAbsoluteLeft(), 0);
		assertEquals(4, right.getAbsoluteTop(), 0);
		assertEquals(12, right.getAbsoluteHeight(), 0);
		// A region looked up by a plain image's name has that image as its texture.
		assertSame(square, Z.assets.getTextureRegion("square").getTexture());
		SpriteFont font = Z.assets.getAsset(SpriteFont.class, "font");
		assertEquals(8, font.getLineHeight(new Vector2(1, 1)), 0);
		assertEquals(6, font.getCharRegion('A').getAbsoluteWidth(), 0);
		// letters and digits of one width make a monospaced font, by either loader; the list's font is not
		FileHandle mono = ConfigTest.internal("mono.xml", "<SpriteFont>", "<Texture assetFile=\"test/square.png\"/>",
				"<Character key=\"65\"><Width>6</Width><Height>8</Height></Character>",
				"<Character key=\"49\"><Width>6</Width><Height>8</Height></Character>", "</SpriteFont>");
		// Two font objects on one file, so the engine's registered loader and a new
		// SpriteFontLoader each load their own.
		SpriteFont byAndroid = new SpriteFont(mono), byEngine = new SpriteFont(mono);
		Z.assets.getLoader(SpriteFont.class).loadSync(byAndroid);
		new SpriteFontLoader().loadSync(byEngine);
		assertTrue(byAndroid.isMonospaced());
		assertTrue(byEngine.isMonospaced());
		assertFalse(font.isMonospaced());
		assertTrue(Z.sound.getSound("beep").isLoaded());
		assertTrue(Z.sound.getMusic("song").isLoaded());
		// An unknown name gives null rather than throwing.
		assertNull(Z.assets.getAsset(Image.class, "missing"));

		try {
			// Loading the same list again clashes with names already taken and throws.
			Z.assets.populateFromXmlFile(LIST);
			fail("names are taken");
		} catch (EngineRuntimeException e) {
			assertTrue(e.getMessage().contains("already exists"));
		}
		// With the replace flag the list loads again and square becomes a new object.
		Z.assets.populateFromXmlFile(LIST, true);
		assertNotSame(square, Z.assets.getAsset(Image.class, "square"));
	}

	static class Result implements ThreadedTaskCallback<Asset> {
		/**
		 * Holds one outcome: success queues the asset and error queues the code, boxed as an
		 * Integer, so assertEquals(0, ...) compares Integer 0. With capacity 1, a second
		 * callback's add throws IllegalStateException.
		 */
		final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(1);

		public void success(Asset asset) { results.add(asset); }

		public void error(int code) { results.add(code); }

		Object await() throws InterruptedException {
			// Returns null if no callback arrives within 5 seconds, which fails the assertion that
			// follows.
			return results.poll(5, TimeUnit.SECONDS);
		}
	}

	@Test
	public void loadsAsyncAndReportsErrors() throws InterruptedException {
		AndroidSound beep = new AndroidSound(new FileHandle("test/beep.wav", 2));
		Result loaded = new Result();
		Z.assets.loadAsync(Sound.class, "asyncBeep", beep, loaded);
		assertSame(beep, loaded.await());
		assertTrue(beep.isLoaded());

		// a file no decoder reads, and a loader that throws (a Music given to the Sound loader)
		Result unreadable = new Result();
		Z.assets.loadAsync(Sound.class, "asyncImage", new AndroidSound(new FileHandle("test/square.png", 2)), unreadable);
		// Both failures report error code 0 rather than throwing into the test.
		assertEquals(0, unreadable.await());
		Result thrown = new Result();
		Z.assets.loadAsync(Sound.class, "asyncMusic", new AndroidMusic(new FileHandle("test/beep.wav", 2)), thrown);
		assertEquals(0, thrown.await());
		// a loader that throws after it set the texture: a font with no characters
		Result partial = new Result();
		Z.assets.loadAsync(SpriteFont.class, "asyncFont", new SpriteFont(ConfigTest.internal("nochars.xml",
				"<SpriteFont>", "<Texture assetFile=\"test/square.png\"/>", "</SpriteFont>")), partial);
		// Frames run before the wait so that any work the load queues for the GL thread can run;
		// the error still arrives as code 0.
		GlThread.frames(30);
		assertEquals(0, partial.await());

		// an image is decoded on the worker and uploaded on the GL thread: its callback waits for a frame
		Image image = new Image(new FileHandle("test/wide.png", 2), Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear, Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
		Result uploaded = new Result();
		Z.assets.loadAsync(Image.class, "asyncImage", image, uploaded);
		// Waits half a second and finds no callback, showing that the image is not reported before
		// a frame; one frame then completes it.
		assertNull(uploaded.results.poll(500, TimeUnit.MILLISECONDS));
		GlThread.frames(1);
		assertSame(image, uploaded.await());
		assertTrue(image.isLoaded());
	}
}
