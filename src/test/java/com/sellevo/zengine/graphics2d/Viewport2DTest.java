/*
 * Checks how a 2D viewport queues texture regions, text and drawers and turns them into sprite
 * batch items in GL1-preferred mode. Each test boots the activity, clears the viewports and makes
 * an 800x480 "main" viewport with a 400x240 virtual size, then installs the recording GL. That
 * recorder's sprites list holds the batch items of a frame in draw order. Items come out by layer,
 * higher layers first; direct draws last for one frame, while registered renderables draw each
 * frame until unregistered. The static helpers, which write config files and load the shared sheet
 * asset, are also used by the other graphics2d tests.
 */
package com.sellevo.zengine.graphics2d;

import com.dradavex.device.Device;
import com.dradavex.device.GlThread;
import com.sellevo.zengine.EngineActivity;
import com.sellevo.zengine.assets.Image;
import com.sellevo.zengine.assets.SpriteFont;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.config.ConfigTest;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.core.math.Color;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics.Flip;
import com.sellevo.zengine.graphics.RecordingGL;
import com.sellevo.zengine.graphics.RendererTest;
import com.sellevo.zengine.graphics.SpriteBatchItem;
import com.sellevo.zengine.graphics.Texture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Drawing into 2D viewports in the game's mode, GL1xPreferred. */
@RunWith(RobolectricTestRunner.class)
public class Viewport2DTest {
	/**
	 * Recorder and viewport, made fresh by boot for each test.
	 */
	RecordingGL gl;
	Viewport2D vp;

	@Before
	public void boot() {
		Device.start(EngineActivity.class);
		// Cleared first so the name "main" is free and no viewport from earlier setup draws into
		// the frames.
		Z.renderer.clearAllViewports();
		vp = Z.renderer.createScreenViewport2D("main", new Rect(0, 0, 800, 480), 400, 240, Color.Black);
		gl = RecordingGL.install();
	}

	/**
	 * Writes the lines as an internal file at path and parses that file as a Config.
	 */
	static Config config(String path, String... lines) {
		return new Config(ConfigTest.internal(path, lines));
	}

	/** test/sheet.png (64x32) as the Image asset "sheet", through the asset loader. */
	static Image sheet() {
		// Loads the sheet once and returns the registered asset on later calls, so repeated calls
		// give the same Image.
		Image image = Z.assets.getAsset(Image.class, "sheet");
		if (image == null) {
			image = new Image(new FileHandle("test/sheet.png", 2), Texture.TextureFilter.Nearest,
					Texture.TextureFilter.Nearest, Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);
			Z.assets.loadSync(Image.class, "sheet", image);
		}
		return image;
	}

	/**
	 * Joins the uv edges, centre, position, scale, rotation and colour into one string for a
	 * single compare.
	 */
	static String fields(SpriteBatchItem i) {
		return i.left + " " + i.right + " " + i.top + " " + i.bottom + " | " + i.centerX + "," + i.centerY + " | "
				+ i.positionX + "," + i.positionY + " | " + i.scaleX + "," + i.scaleY + " | " + i.rotation + " | "
				+ i.color.r + "," + i.color.g + "," + i.color.b + "," + i.color.a;
	}

	@Test
	public void queuesRegionsByLayerAndRendersThem() {
		// The region 16..32 by 0..16 on the 64x32 sheet gives u from 0.25 to 0.5 and v from 1.0 to
		// 0.5, with a default centre of 8,8.
		final TextureRegion region = new TextureRegion(sheet(), new Rect(16, 0, 16, 16));
		assertEquals(64, sheet().getWidth());
		Viewport2D.IRenderable2D hud = new Viewport2D.IRenderable2D() {
			public void draw(Viewport2D v, float layer) {
				v.drawTextureRegion(region, 10, 20, Vector2.One, 0, null, Color.White, false, Flip.None, layer);
			}
		};
		Viewport2D.IRenderable2D game = new Viewport2D.IRenderable2D() {
			public void draw(Viewport2D v, float layer) {
				v.drawTextureRegion(region, 30, 40, new Vector2(2, 3), 0.5f, new Vector2(4, 5),
						new Color(255, 0, 0, 128), true, Flip.Horizontally, layer);
			}
		};
		// At layer -9999 the hud comes last in the batch, after the items at layers 5 and 0.
		vp.registerForAutorender(hud, -9999);
		vp.registerForAutorender(game, 0);
		// A direct draw at layer 5 goes into this frame's queue only.
		vp.drawTextureRegion(region, 50, 60, Vector2.One, 0, null, Color.White, false, Flip.Vertically, 5);
		GlThread.frames(1);

		List<SpriteBatchItem> s = gl.sprites;
		assertEquals(3, s.size());
		// Layer 5 comes first, and its vertical flip swaps top and bottom.
		assertEquals("0.25 0.5 0.5 1.0 | 8.0,8.0 | 50.0,60.0 | 1.0,1.0 | 0.0 | 255,255,255,255", fields(s.get(0)));
		// The horizontal flip swaps left and right, while the given centre, scale, rotation and
		// colour pass through unchanged.
		assertEquals("0.5 0.25 1.0 0.5 | 4.0,5.0 | 30.0,40.0 | 2.0,3.0 | 0.5 | 255,0,0,128", fields(s.get(1)));
		assertEquals("0.25 0.5 1.0 0.5 | 8.0,8.0 | 10.0,20.0 | 1.0,1.0 | 0.0 | 255,255,255,255", fields(s.get(2)));
		assertSame(sheet(), s.get(0).texture);
		// screen units: (0,0) is the top-left corner of clip space, (800,480) the bottom-right
		float[] screen = s.get(0).transform.data;
		assertEquals(-1, screen[12], 1e-6);
		assertEquals(1, screen[13], 1e-6);
		// Scales of 2/800 and -2/480 map 800x480 screen units onto clip space with y pointing
		// down.
		assertEquals(2 / 800f, screen[0], 1e-6);
		assertEquals(-2 / 480f, screen[5], 1e-6);
		// world units: the focus is the centre
		float[] world = s.get(1).transform.data;
		// The world point 400,240 lands on clip 0,0.
		assertEquals(0, world[0] * 400 + world[12], 1e-6);
		assertEquals(0, world[5] * 240 + world[13], 1e-6);
		// Items drawn in screen units share one transform object.
		assertSame(s.get(0).transform, s.get(2).transform);
		// GL1: the batch's matrix goes to the projection stack, the quad from the bound buffers
		assertEquals("glMatrixMode(5889)", gl.calls("glMatrixMode").get(0));
		assertEquals("glDrawElements(4,6,5123,0)", gl.calls("glDrawElements").get(0));

		// the queue is emptied by render; registrants draw again each frame until unregistered
		vp.unregisterForAutorender(game);
		gl.sprites.clear();
		GlThread.frames(1);
		// Only the registered hud draws now: the game renderable was unregistered and the layer-5
		// draw was not queued again.
		assertEquals(1, gl.sprites.size());
		assertEquals(10, gl.sprites.get(0).positionX, 0);
	}

	@Test
	public void cameraFocusZoomAndWrap() {
		// Zoom 2 halves the visible world, leaving 400x240 of it starting at 200,120.
		vp.setZoom(2, 2);
		Rect world = vp.getWorldRect();
		assertEquals("200.0,120.0,400.0,240.0", world.x + "," + world.y + "," + world.width + "," + world.height);
		Viewport2D other = Z.renderer.createScreenViewport2D("other", new Rect(0, 0, 800, 480), 0, 0);
		// wrap takes over the other viewport's camera, so it sees the same world x.
		other.wrap(vp);
		assertEquals(200, other.getWorldRect().x, 0);
		// The rect's x is the focus minus half its width: 100 - 400/2 = -100.
		vp.setFocus(100, 50);
		assertEquals(-100, vp.getWorldRect().x, 0);
	}

	@Test
	public void textLaysGlyphsOutAndTheShadowFollows() {
		sheet();
		// The font object is made before its XML is written; loadSync reads the file.
		SpriteFont font = new SpriteFont(new FileHandle("font.xml", 0));
		config("font.xml", "<SpriteFont>", "<Texture assetFile=\"test/sheet.png\"/>",
				"<Character key=\"65\"><X>0</X><Y>0</Y><Width>8</Width><Height>16</Height></Character>",
				"<Character key=\"66\"><X>8</X><Y>0</Y><Width>12</Width><Height>16</Height></Character>",
				"</SpriteFont>");
		Z.assets.loadSync(SpriteFont.class, "font", font);
		// B is 12 wide, so its half is 6; its region starts at x 8, which is u 8/64 = 0.125.
		assertEquals(6, font.getHalfWidth('B'), 0);
		assertEquals(0.125f, font.getCharRegion('B').getNormalizedLeft(), 0);

		TextDrawer text = new TextDrawer();
		text.setFont(font);
		text.setText("AB");
		// At scale 2 from 100,50, A's centre is 100 + 4*2 = 108 and B's is 108 + (4 + 6)*2 = 128.
		text.moveTo(100, 50);
		text.setScale(new Vector2(2, 2));
		text.draw(vp, 0);
		// The black string at 103,52 and layer 0.001 sorts ahead of the text at layer 0, which
		// gives 111 and 131.
		vp.drawTextString(font, 103, 52, "AB", Color.Black, new Vector2(2, 2), false, 0.001f);
		GlThread.frames(1);
		List<SpriteBatchItem> s = gl.sprites;
		// the shadow, behind, first; glyph centres at half the first width, then the sum of half widths
		assertEquals("111.0,52.0 131.0,52.0 108.0,50.0 128.0,50.0", s.get(0).positionX + "," + s.get(0).positionY
				+ " " + s.get(1).positionX + "," + s.get(1).positionY + " " + s.get(2).positionX + ","
				+ s.get(2).positionY + " " + s.get(3).positionX + "," + s.get(3).positionY);
		assertEquals(0, s.get(0).color.r);
		// centerX is B's unscaled half width.
		assertEquals(6, s.get(3).centerX, 0);
	}

	@Test
	public void drawersFromConfigAndEffects() {
		sheet();
		ImageDrawer drawer = new ImageDrawer();
		drawer.set(config("drawer.xml", "<ImageDrawer texture=\"sheet\" textureRect=\"16,0,16,16\" flip=\"Horizontally\""
				+ " rotation=\"0.5\">", "<Position x=\"10\" y=\"20\"/>", "<Scale x=\"2\" y=\"3\"/>",
				"<Center x=\"1\" y=\"2\"/>", "</ImageDrawer>"));
		// Alpha 0.2 scales the colour's alpha to 51 of 255.
		drawer.setAlpha(0.2f);
		drawer.draw(vp, 3);
		ImageDrawer plain = new ImageDrawer();
		plain.set(config("plain.xml", "<ImageDrawer texture=\"sheet\"/>"));
		// Drawn with no rect, the whole sheet gets its default centre at the middle, 32,16.
		plain.draw(vp, 2);
		plain.setVisible(false);
		// An invisible drawer queues nothing, so the frame holds two items.
		plain.draw(vp, 1);
		GlThread.frames(1);
		assertEquals(2, gl.sprites.size());
		assertEquals("0.5 0.25 1.0 0.5 | 1.0,2.0 | 10.0,20.0 | 2.0,3.0 | 0.5 | 255,255,255,51",
				fields(gl.sprites.get(0)));
		assertEquals("0.0 1.0 1.0 0.0 | 32.0,16.0 | 0.0,0.0 | 1.0,1.0 | 0.0 | 255,255,255,255",
				fields(gl.sprites.get(1)));

		// FadeIn over 0.5 s: after 0.3 s alpha is 0.6 of 255, which is 153, and the next 0.3 s
		// clamps it at 255.
		DrawEffectFadeIn in = new DrawEffectFadeIn(0.5f);
		plain.setAlpha(0);
		in.apply(plain, 0.3f);
		assertEquals(153, plain.getColorFilter().a);
		in.apply(plain, 0.3f);
		assertEquals(255, plain.getColorFilter().a);
		// a drawer that starts opaque fades in from 0 too
		ImageDrawer opaque = new ImageDrawer();
		new DrawEffectFadeIn(0.5f).apply(opaque, 0.3f);
		assertEquals(153, opaque.getColorFilter().a);
		// FadeOut from 255: 0.3 s leaves 0.4, and the next 0.3 s clamps it at 0.
		DrawEffectFadeOut out = new DrawEffectFadeOut(0.5f);
		out.apply(plain, 0.3f);
		out.apply(plain, 0.3f);
		assertEquals(0, plain.getColorFilter().a);
	}

	@Test
	public void tiledTexturesDrawOnlyValidVisibleTiles() {
		// Three 16x16 tiles in one row from 780,100 cover x 780..828.
		TiledTextureDrawer tiles = new TiledTextureDrawer(3, 1, 16, 16, new Vector2(780, 100));
		tiles.setTexture(0, 0, RendererTest.texture(16, 16));
		// This texture is never resolved, so it is not valid and its tile is skipped.
		tiles.setTexture(1, 0, new Texture(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest,
				Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge));
		tiles.setTexture(2, 0, RendererTest.texture(16, 16));
		tiles.draw(vp, 0);
		GlThread.frames(1);
		// tile 1 is not valid, tile 2 (812..828) is off the world rect (0..800) at draw time
		assertEquals(1, gl.sprites.size());
		SpriteBatchItem tile = gl.sprites.get(0);
		// The one tile drawn sits at the drawer's origin with centre 0,0.
		assertEquals("780.0,100.0 0.0,0.0", tile.positionX + "," + tile.positionY + " " + tile.centerX + "," + tile.centerY);
	}
}
