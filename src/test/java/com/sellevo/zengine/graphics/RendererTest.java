/*
 * Boots the engine activity under Robolectric before each test and checks the Android renderer in
 * GL1-preferred mode against a recording GL that logs each call as a string. The tests cover the
 * GL1 interfaces and screen metrics, the order of viewport clears within a frame, and surface
 * recreation with its listener callbacks. They also cover game scaling for each resolution fix,
 * texture parameters, framebuffers through the extension entry points, client-state handling in
 * vertex buffers, and blend states. Each test installs RecordingGL only after the setup whose
 * calls it does not want to compare.
 */
package com.sellevo.zengine.graphics;

import com.dradavex.device.Device;
import com.dradavex.device.GlThread;
import com.sellevo.zengine.EngineActivity;
import com.sellevo.zengine.core.AndroidGLSurfaceView1;
import com.sellevo.zengine.core.AppListener;
import com.sellevo.zengine.core.ResolutionFix;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineInvalidStateException;
import com.sellevo.zengine.core.math.Color;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics2d.TextureRegion;
import com.sellevo.zengine.graphics2d.Viewport2D;
import com.sellevo.zengine.utils.GLUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The renderer in the game's mode, GL1xPreferred. */
@RunWith(RobolectricTestRunner.class)
public class RendererTest {
	/**
	 * Each test starts from a freshly booted activity, so Z.renderer, the Z.gl fields and the
	 * asset manager are set before the test body runs.
	 */
	@Before
	public void boot() {
		Device.start(EngineActivity.class);
	}

	/**
	 * Builds a resolved texture of the given size with no image data: the resolver's resolve does
	 * nothing and only reports the size and RGBA8888, so the texture becomes valid at width by
	 * height. The four constructor arguments each show up as one texture-parameter call, in
	 * argument order, when it resolves (see texturesResolveWithTheirFiltersAndWrap).
	 */
	public static Texture texture(final int width, final int height) {
		Texture t = new Texture(Texture.TextureFilter.Linear, Texture.TextureFilter.Nearest,
				Texture.TextureWrap.Repeat, Texture.TextureWrap.MirroredRepeat);
		t.resolve(new Texture.TextureResolver() {
			public void resolve() {
			}

			public int getTextureWidth() {
				return width;
			}

			public int getTextureHeight() {
				return height;
			}

			public Texture.TextureFormat getFormat() {
				return Texture.TextureFormat.RGBA8888;
			}
		});
		return t;
	}

	@Test
	public void bootsInGl1AndRendersEachFrame() {
		// In GL1 mode gl10, gl11 and gl are one object and gl20 stays null, while the framebuffer
		// extension interface is still present.
		AndroidRenderer renderer = (AndroidRenderer) Z.renderer;
		assertNotNull(Z.gl10);
		assertSame(Z.gl10, Z.gl11);
		assertSame(Z.gl10, Z.gl);
		assertNull(Z.gl20);
		assertSame(Z.gl, renderer.gl);
		assertNotNull(Z.gl11fboEXT);
		assertEquals(2048, renderer.getMaxTextureSize());
		assertEquals(800, renderer.getScreenWidth());
		assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density,
				renderer.getScreenDensity(), 0);
		assertTrue(renderer.getScreenDensity() > 0);
		assertNotNull(renderer.getSpriteBatch());
		assertTrue(renderer.getView() instanceof AndroidGLSurfaceView1);

		// The hud covers the top half of the right half of the 800x480 screen and maps it to a
		// 200x120 virtual size; passing a colour makes the frame clear its rect in that colour.
		Viewport2D hud = renderer.createScreenViewport2D("hud", new Rect(400, 0, 400, 240), 200, 120, Color.Black);
		assertSame(hud, renderer.getViewport2D("hud"));
		// This viewport has no colour and is removed before the frame runs, so the frame log below
		// holds a clear for the hud only.
		Viewport2D sprite = renderer.createScreenViewport2D("sprite", new Rect(0, 0, 800, 480), 400, 240);
		sprite.drawTextureRegion(new TextureRegion(texture(64, 32), null), 10, 20, Vector2.One, 0, null, Color.White,
				false, Flip.None, 0);
		renderer.removeViewport2D("sprite");
		assertNull(renderer.getViewport2D("sprite"));

		// Installed after setup so the log starts with the frame's own calls.
		RecordingGL gl = RecordingGL.install();
		GlThread.frames(1);
		// the whole surface cleared blue, then the viewport's own rect (GL rows from the bottom) in its colour
		assertEquals(Arrays.asList("glViewport(0,0,800,480)", "glClearColor(0.0,0.0,1.0,1.0)", "glClear(16384)",
				"glViewport(400,240,400,240)", "glScissor(400,240,400,240)", "glEnable(3089)",
				"glClearColor(0.0,0.0,0.0,1.0)", "glClear(16384)", "glDisable(3089)", "glEnable(3042)",
				"glBlendFunc(770,771)"), gl.calls.subList(0, 11));

		// clearAllViewports drops every viewport, so lookups by name return null afterwards.
		renderer.clearAllViewports();
		assertNull(renderer.getViewport2D("hud"));
	}

	@Test
	public void surfaceMadeAgainInvalidatesResourcesAndTellsTheGame() {
		// Resolved against the first surface; once the surface is remade the test expects it to
		// report invalid.
		Texture t = texture(8, 8);
		assertTrue(t.isValid());
		final List<String> events = new ArrayList<String>();
		// The listener records what the callbacks see: onGlCreated runs once Z.gl is set, and
		// onViewChanged runs after the renderer already has the new width.
		Z.appListener = new AppListener() {
			public void onInit() {
			}

			public void onPause() {
			}

			public void onResume() {
			}

			public void onShutdown() {
			}

			public void onGlCreated() {
				events.add("created " + (Z.gl != null));
			}

			public void onViewChanged() {
				events.add("changed " + Z.renderer.getScreenWidth());
			}
		};
		// The surface is remade at twice the 800x480 size; the finally block restores the size and
		// removes the listener even if surface() throws, so later tests boot at 800x480 with no
		// callbacks.
		GlThread.width = 1600;
		GlThread.height = 960;
		try {
			GlThread.surface();
		} finally {
			GlThread.width = 800;
			GlThread.height = 480;
			Z.appListener = null;
		}
		assertEquals(Arrays.asList("created true", "changed 1600"), events);
		assertFalse(t.isValid());
		// the game's FitToScreen: 800x480 stretched over the new surface
		assertEquals(2, Z.renderer.getGameScale().x, 0);
		assertEquals(960, Z.renderer.getGameViewportRect().height, 0);
	}

	/**
	 * Builds a renderer for an 800x480 game without a surface and sets the surface size by hand;
	 * rawScale is the per-axis ratio, 1.6 by 1.5 for 1280x720.
	 */
	static Renderer renderer(ResolutionFix fix, int width, int height) {
		Renderer r = new AndroidRenderer(800, 480, Renderer.GLMode.GL1xPreferred, fix);
		r.screenWidth = width;
		r.screenHeight = height;
		r.rawScale.set(width / 800f, height / 480f);
		return r;
	}

	/**
	 * Compares all four values as one string so that a failure shows the whole rect.
	 */
	static void assertRect(Rect r, float x, float y, float w, float h) {
		assertEquals(x + "," + y + "," + w + "," + h, r.x + "," + r.y + "," + r.width + "," + r.height);
	}

	@Test
	public void gameScaleAndLetterboxForEachResolutionFix() {
		// KeepAspectRatio takes the smaller ratio, 1.5, so 800x480 becomes 1200x720, centred with
		// (1280 - 1200) / 2 = 40 pixels on each side.
		Renderer keep = renderer(ResolutionFix.KeepAspectRatio, 1280, 720);
		assertEquals(1.5f, keep.getGameScale().y, 0);
		assertRect(keep.getGameViewportRect(), 40, 0, 1200, 720);
		// FitToScreen stretches over the whole surface, with no bars.
		assertRect(renderer(ResolutionFix.FitToScreen, 1280, 720).getGameViewportRect(), 0, 0, 1280, 720);
		// FitToWidth at 1200x800 uses the width ratio 1.5 on both axes, giving 1200x720 with (800
		// - 720) / 2 = 40 rows above and below.
		Renderer width = renderer(ResolutionFix.FitToWidth, 1200, 800);
		assertEquals(1.5f, width.getGameScale().y, 0);
		assertRect(width.getGameViewportRect(), 0, 40, 1200, 720);
		// FitToHeight at 1280x720 uses the height ratio 1.5, which gives the same 40-pixel side
		// bars as KeepAspectRatio.
		Renderer height = renderer(ResolutionFix.FitToHeight, 1280, 720);
		assertEquals(1.5f, height.getGameScale().x, 0);
		assertRect(height.getGameViewportRect(), 40, 0, 1200, 720);
		// the rect follows a new surface size
		height.screenWidth = 1600;
		height.screenHeight = 960;
		height.rawScale.set(2, 2);
		// At 1600x960 both ratios are 2, so the rect fills the surface; getGameViewportRect must
		// reflect the fields as they are at each call.
		assertRect(height.getGameViewportRect(), 0, 0, 1600, 960);
	}

	@Test
	public void texturesResolveWithTheirFiltersAndWrap() {
		// Installed before the texture is made so its resolve is logged from the first call.
		RecordingGL gl = RecordingGL.install();
		Texture t = texture(64, 32);
		int name = t.getGlName();
		assertTrue(name > 0);
		// Resolve generates a name, binds it, sets the pixel store, then sets one parameter per
		// filter and wrap argument in constructor order.
		assertEquals(Arrays.asList("glGenTextures(1,buf)", "glBindTexture(3553," + name + ")", "glPixelStorei(3317,1)",
				"glTexParameterf(3553,10241,9729.0)", "glTexParameterf(3553,10240,9728.0)",
				"glTexParameterf(3553,10242,10497.0)", "glTexParameterf(3553,10243,33648.0)"), gl.calls);
		assertEquals(64, t.getWidth());
		// Pairs of GL type and internal format map back to a TextureFormat; a pair with no
		// matching format yields null.
		assertEquals(Texture.TextureFormat.RGB565, Texture.TextureFormat.fromGLTypeAndInternalFormat(33635, 6407));
		assertEquals(Texture.TextureFormat.RGBA4444, Texture.TextureFormat.fromGLTypeAndInternalFormat(32819, 6408));
		assertNull(Texture.TextureFormat.fromGLTypeAndInternalFormat(5121, 6406));
		assertEquals(6406, Texture.TextureFormat.getGLFormat(Texture.TextureFormat.Alpha));
		assertEquals(6410, Texture.TextureFormat.getGLFormat(Texture.TextureFormat.LuminanceAlpha));

		// On the 64x32 texture the rect 16..48 by 8..24 gives u from 0.25 to 0.75; v counts from
		// the bottom, so top is 1 - 8/32 = 0.75 and bottom is 1 - 24/32 = 0.25, while absolute
		// values stay in image rows.
		TextureRegion region = new TextureRegion(t, new Rect(16, 8, 32, 16));
		assertEquals("0.25 0.75 0.75 0.25", region.getNormalizedLeft() + " " + region.getNormalizedRight() + " "
				+ region.getNormalizedTop() + " " + region.getNormalizedBottom());
		assertEquals(8, region.getAbsoluteTop(), 0);
		assertEquals(24, region.getAbsoluteBottom(), 0);

		// Dispose deletes the GL texture as its last call and leaves the texture invalid.
		t.dispose();
		assertEquals("glDeleteTextures(1,buf)", gl.calls.get(gl.calls.size() - 1));
		assertFalse(t.isValid());
	}

	@Test
	public void frameBufferInGl1GoesThroughTheOesExtension() {
		RecordingGL gl = RecordingGL.install();
		// In GL1 the framebuffer goes through the EXT entry points: its last four calls bind it,
		// attach the colour texture, check the status and bind 0 again.
		FrameBuffer fb = new FrameBuffer(Texture.TextureFormat.RGBA8888, 64, 32);
		int name = fb.getGlName(), tex = fb.getTexture().getGlName();
		assertTrue(name > 0);
		assertEquals(Arrays.asList("glBindFramebufferEXT(36160," + name + ")",
				"glFramebufferTexture2DEXT(36160,36064,3553," + tex + ",0)", "glCheckFramebufferStatusEXT(36160)",
				"glBindFramebufferEXT(36160,0)"), gl.calls.subList(gl.calls.size() - 4, gl.calls.size()));
		// The colour texture gets 64x32 storage with null data.
		assertTrue(gl.calls.contains("glTexImage2D(3553,0,6408,64,32,0,6408,5121,null)"));

		// The viewport takes the framebuffer's size, so rendering it between bind and unbind sets
		// the GL viewport to 0,0,64,32 right after the bind.
		Viewport2D vp = fb.createFullFrameBufferViewport();
		assertEquals(64, vp.getScreenWidth());
		gl.calls.clear();
		fb.bind();
		vp.render();
		fb.unbind();
		assertEquals("glViewport(0,0,64,32)", gl.calls.get(1));
		fb.dispose();
		assertTrue(gl.calls.get(gl.calls.size() - 1).startsWith("glDeleteFramebuffersEXT(1,"));
		// A BufferedRenderTarget owns one framebuffer and deletes exactly that one on dispose.
		BufferedRenderTarget target = new BufferedRenderTarget(32, 32);
		gl.calls.clear();
		target.dispose();
		assertEquals(1, gl.calls("glDeleteFramebuffersEXT(1,").size());
	}

	@Test
	public void vertexAndIndexBuffersInGl1() {
		RecordingGL gl = RecordingGL.install();
		// two texture coordinate elements: each unit's array is enabled and disabled with that unit selected
		VertexDeclaration d = new VertexDeclaration(
				new VertexElement(VertexElementFormat.Format.Vector2, VertexElementUsage.Position),
				new VertexElement(VertexElementFormat.Format.Vector2, VertexElementUsage.TextureCoordinate),
				new VertexElement(VertexElementFormat.Format.Vector2, VertexElementUsage.TextureCoordinate, 1));
		// The same check runs for the buffer object and for the client-memory array; 24 floats are
		// four vertices of three Vector2 elements each.
		for (VertexBuffer buffer : new VertexBuffer[] { new VertexBufferObject(true, 4, d), new VertexArray(4, d) }) {
			buffer.set(new float[24], 0, 0, 4);
			gl.calls.clear();
			buffer.bind();
			buffer.unbind();
			// Keeps only unit selections and client-state calls with the argument 32888, so other
			// arrays that bind enables stay out of the compare.
			List<String> units = new ArrayList<String>();
			for (String c : gl.calls)
				if (c.startsWith("glClientActiveTexture") || c.endsWith("ClientState(32888)"))
					units.add(c);
			assertEquals(Arrays.asList("glClientActiveTexture(33984)", "glEnableClientState(32888)",
					"glClientActiveTexture(33985)", "glEnableClientState(32888)", "glEnableClientState(32888)",
					"glClientActiveTexture(33984)", "glDisableClientState(32888)", "glClientActiveTexture(33985)",
					"glDisableClientState(32888)", "glDisableClientState(32888)"), units);
		}
		// client-memory indices made from an array
		IndexArray indices = new IndexArray(new short[] { 0, 1, 2 });
		// get reads the third index, which is 2.
		assertEquals(2, indices.getIndexBuffer().get(2));
	}

	@Test
	public void blendStatesAndTheFullQuad() {
		RecordingGL gl = RecordingGL.install();
		// With blending on, set writes the enable and then the blend function; with
		// alphaBlendEnabled off, set only disables blending.
		BlendState additive = new BlendState(BlendState.BlendFactor.One, BlendState.BlendFactor.One);
		additive.set();
		additive.alphaBlendEnabled = false;
		additive.set();
		assertEquals(Arrays.asList("glEnable(3042)", "glBlendFunc(1,1)", "glDisable(3042)"), gl.calls);
		// In this GL1 mode, set on a state with separate alpha factors must throw
		// EngineInvalidStateException; reaching fail() means it did not throw.
		try {
			new BlendState(BlendState.BlendFactor.One, BlendState.BlendFactor.One, BlendState.BlendFactor.Zero,
					BlendState.BlendFactor.SrcAlpha).set();
			fail();
		} catch (EngineInvalidStateException expected) {
		}
		gl.calls.clear();
		// The full quad draws from client memory, three components at a 12-byte stride and six
		// indices, and the vertex array is enabled only around the draw.
		GLUtils.drawFullQuad();
		assertEquals(Arrays.asList("glEnableClientState(32884)", "glVertexPointer(3,5126,12,buf)",
				"glDrawElements(4,6,5123,buf)", "glDisableClientState(32884)"), gl.calls);
	}
}
