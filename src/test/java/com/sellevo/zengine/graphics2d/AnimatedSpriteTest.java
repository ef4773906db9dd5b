/*
 * Builds animated sprites both from the factory's XML and from drawer config, over a 64x32 test
 * sheet and a two-region atlas on it. It then checks frame geometry, the frame sequence of each
 * animation mode, and the batch items that reach the recording GL. Each test boots the activity,
 * makes sure the sheet and atlas assets exist and wipes the factory's schemas, so a test that
 * needs schemas calls populate itself. Frames advance in ticks of 0.25 s, one frame period at 4
 * fps.
 */
package com.sellevo.zengine.graphics2d;

import com.dradavex.device.Device;
import com.dradavex.device.GlThread;
import com.sellevo.zengine.EngineActivity;
import com.sellevo.zengine.assets.TextureAtlas;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.core.math.Color;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.graphics.AnimationMode;
import com.sellevo.zengine.graphics.RecordingGL;
import com.sellevo.zengine.graphics.SpriteBatchItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Animated sprites, from config and from the factory's XML, over test/sheet.png (64x32) and an atlas on it. */
@RunWith(RobolectricTestRunner.class)
public class AnimatedSpriteTest {
	@Before
	public void boot() {
		Device.start(EngineActivity.class);
		Viewport2DTest.sheet();
		// The atlas is loaded only when it is not already registered; its "run" region is the top
		// 64x16 strip and "jump" is the left 32x16 of the bottom strip.
		if (Z.assets.getAsset(TextureAtlas.class, "atlas") == null) {
			Viewport2DTest.config("atlas.xml", "<TextureAtlas>", "<Texture assetFile=\"test/sheet.png\"/>",
					"<Regions><Region name=\"run\" x=\"0\" y=\"0\" width=\"64\" height=\"16\"/>",
					"<Region name=\"jump\" x=\"0\" y=\"16\" width=\"32\" height=\"16\"/></Regions>", "</TextureAtlas>");
			Z.assets.loadSync(TextureAtlas.class, "atlas", new TextureAtlas(new FileHandle("atlas.xml", 0)));
		}
		// Clears the registered schemas so that populate can register "run" again without the
		// duplicate-name error.
		AnimatedSpriteFactory.wipeData();
	}

	/**
	 * Ticks n times by 0.25 s and appends the frame number after each tick, so at 4 fps each digit
	 * is one frame step.
	 */
	static String ticks(AnimatedSprite sprite, int n) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sprite.tick(0.25f);
			s.append(sprite.getCurrentFrameNumber());
		}
		return s.toString();
	}

	/**
	 * Writes sprites.xml and registers its two schemas: "run" gets four frames from three kinds of
	 * source, and "still" gets a single atlas region.
	 */
	static void populate() {
		Viewport2DTest.config("sprites.xml", "<Sprites>", "<SpriteSchema name=\"run\">",
				"<Animation fps=\"4\" mode=\"Repeat\"/>", "<Frames>",
				"<TextureRegion atlasName=\"atlas\" regionName=\"run\"><Split mode=\"Grid\">"
						+ "<Grid width=\"4\" height=\"1\" initFrame=\"2\" endFrame=\"3\"/></Split></TextureRegion>",
				"<TextureRegion atlasName=\"atlas\" regionName=\"jump\"><Split mode=\"RectangleList\"><RectangleList>"
						+ "<Rectangle x=\"4\" y=\"2\" width=\"8\" height=\"10\" centerX=\"1\"/></RectangleList></Split>"
						+ "</TextureRegion>",
				"<Frame texture=\"sheet\" x=\"32\" y=\"16\" width=\"16\" height=\"16\"/>", "</Frames></SpriteSchema>",
				"<SpriteSchema name=\"still\"><Frames><TextureRegion atlasName=\"atlas\" regionName=\"jump\"/>"
						+ "</Frames></SpriteSchema>",
				"</Sprites>");
		AnimatedSpriteFactory.populateFromXmlFile(new FileHandle("sprites.xml", 0));
	}

	@Test
	public void factorySpritesAnimateAndShareTheirFrames() {
		populate();
		// The schema's values carry over: 4 fps, Repeat, four frames and a first frame 16 wide.
		AnimatedSprite run = AnimatedSpriteFactory.buildSprite("run");
		assertEquals(4, run.getFps(), 0);
		assertEquals(AnimationMode.Repeat, run.getSpriteMode());
		assertEquals(4, run.getNumFrames());
		assertEquals(16, run.getCurrentSize().x, 0);
		// Two sprites built from one schema share the same frames object.
		assertSame(run.frames, AnimatedSpriteFactory.buildSprite("run").frames);
		// grid cells 2 and 3 of the region, the rectangle inside "jump", the plain frame
		assertEquals(16, run.getSpriteFrame(0).textureRegion.getAbsoluteLeft(), 0);
		assertEquals(32, run.getSpriteFrame(1).textureRegion.getAbsoluteLeft(), 0);
		Frame rect = run.getSpriteFrame(2);
		// The rectangle is relative to "jump" at y 16, so it lands at 4,18; only centerX is given,
		// so centerY defaults to half the 10-pixel height, 5.
		assertEquals("4.0,18.0 8.0,10.0 1.0,5.0", rect.textureRegion.getAbsoluteLeft() + ","
				+ rect.textureRegion.getAbsoluteTop() + " " + rect.size.x + "," + rect.size.y + " "
				+ rect.sourceCenter.x + "," + rect.sourceCenter.y);
		// The plain 16x16 frame gets its centre at the middle, 8.
		assertEquals(8, run.getSpriteFrame(3).sourceCenter.x, 0);
		run.reset();
		assertEquals("01230012", ticks(run, 8));
		// "still" uses the whole jump region, which is 32 wide.
		assertEquals(32, AnimatedSpriteFactory.buildSprite("still").getCurrentSize().x, 0);

		// Registering the same names again must throw, with a message naming "run".
		try {
			populate();
			fail();
		} catch (EngineRuntimeException e) {
			assertEquals("sprite schema name already used: run", e.getMessage());
		}
	}

	@Test
	public void imageDrawerTakesAnAtlasRegion() {
		ImageDrawer drawer = new ImageDrawer();
		drawer.set(Viewport2DTest.config("image.xml", "<ImageDrawer texture=\"atlas.jump\"/>"));
		// A texture name with a dot resolves to that region of the atlas; "jump" starts 16 rows
		// down, so its top v is 1 - 16/32 = 0.5, and its default centre is half its width of 32.
		assertSame(Z.assets.getTextureRegion("atlas.jump"), drawer.getTextureRegion());
		assertEquals(0.5f, drawer.getTextureRegion().getNormalizedTop(), 0);
		assertEquals(16, drawer.getCenter().x, 0);
	}

	@Test
	public void modesPlayTheirFrameSequences() {
		populate();
		AnimatedSprite sprite = AnimatedSpriteFactory.buildSprite("run");
		// PlayOnce stops on the last frame and then reports that it is no longer playing.
		sprite.setAnimationMode(AnimationMode.PlayOnce);
		sprite.reset();
		assertEquals("012333", ticks(sprite, 6));
		assertFalse(sprite.isPlaying());
		sprite.setAnimationMode(AnimationMode.Repeat);
		sprite.reset();
		// Reversed Repeat counts down from the last frame and wraps back to it.
		sprite.setReverseAnimation(true);
		assertEquals("3210332", ticks(sprite, 7));
		sprite.setReverseAnimation(false);
		// Setting the frame number makes the following ticks continue from there.
		sprite.setCurrentFrameNumber(2);
		assertEquals("23", ticks(sprite, 2));
		// With mode None the frame stays where it was set.
		sprite.setAnimationMode(AnimationMode.None);
		sprite.setCurrentFrameNumber(1);
		assertEquals("11", ticks(sprite, 2));
	}

	@Test
	public void drawerLoadsSpritesFromConfigAndDrawsTheCurrentOne() {
		populate();
		Viewport2D vp = Z.renderer.createScreenViewport2D("main", new Rect(0, 0, 800, 480), 400, 240, Color.Black);
		RecordingGL gl = RecordingGL.install();
		AnimatedSpriteDrawer drawer = new AnimatedSpriteDrawer();
		// The drawer starts on its default sprite "walk"; "run" takes the factory schema, "walk" a
		// grid over the sheet, and "list" explicit frames, the second of which gives only x.
		drawer.loadFromConfig(Viewport2DTest.config("drawer.xml", "<Drawer><Sprites default=\"walk\">",
				"<Sprite name=\"run\" schema=\"run\"/>",
				"<Sprite name=\"walk\" fps=\"4\" mode=\"PlayOnce\"><FrameGrid width=\"4\" height=\"2\""
						+ " textureName=\"sheet\" initFrame=\"7\" endFrame=\"0\"><Center x=\"1\" y=\"2\"/></FrameGrid>"
						+ "</Sprite>",
				"<Sprite name=\"list\" fps=\"2\" mode=\"Repeat\"><FrameList><Frame textureName=\"sheet\" x=\"0\""
						+ " y=\"0\" width=\"8\" height=\"8\" centerX=\"1\" centerY=\"1\"/><Frame textureName=\"sheet\""
						+ " x=\"8\"/></FrameList></Sprite>",
				"</Sprites></Drawer>"));
		AnimatedSprite walk = drawer.getCurrentSprite();
		assertSame(drawer.getSpriteByName("walk"), walk);
		assertTrue(walk.isPlaying());
		assertEquals(2, walk.getNumFrames());
		AnimatedSprite list = drawer.getSpriteByName("list");
		// The second list frame falls back to the full 64 width of the sheet and is centred at 32.
		assertEquals(64, list.getSpriteFrame(1).size.x, 0);
		assertEquals(32, list.getSpriteFrame(1).sourceCenter.x, 0);

		// After two ticks of 0.25 s, the PlayOnce walk at 4 fps is on frame 1.
		drawer.tick(0.25f);
		drawer.tick(0.25f);
		assertEquals(1, walk.getCurrentFrameNumber());
		assertEquals(0, list.getCurrentFrameNumber());
		// Walk is drawn at layer 0 and run at layer 1; the higher layer comes first in the batch,
		// so run is sprites[0].
		drawer.moveTo(5, 6);
		drawer.draw(vp, 0);
		drawer.setCurrentSpriteByName("run");
		drawer.draw(vp, 1);
		GlThread.frames(1);
		SpriteBatchItem run = gl.sprites.get(0), w = gl.sprites.get(1);
		// every sprite of the drawer ticks, shown or not
		assertEquals("0.5 8.0,8.0", run.left + " " + run.centerX + "," + run.centerY);
		assertEquals("0.75 5.0,6.0 1.0,2.0", w.left + " " + w.positionX + "," + w.positionY + " " + w.centerX + ","
				+ w.centerY);
		Z.renderer.clearAllViewports();
	}
}
