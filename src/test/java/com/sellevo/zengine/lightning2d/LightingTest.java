/*
 * Exercises the 2D lighting renderer under GL 2.0 with a RecordingGL that logs each GL call as
 * text. The render passes are then compared by their glViewport and glDrawElements calls. One test
 * follows the light maps through a first resolve, a repeat with nothing moved, a light moving into
 * view, and a new light resolved without occluders. The other checks that a shadow map resolver
 * cannot be built without a GL 2.0 context.
 */
package com.sellevo.zengine.lightning2d;

import com.dradavex.device.Device;
import com.sellevo.zengine.EngineActivity;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineInvalidStateException;
import com.sellevo.zengine.core.math.Color;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics.Flip;
import com.sellevo.zengine.graphics.GL20;
import com.sellevo.zengine.graphics.RecordingGL;
import com.sellevo.zengine.graphics.Renderer;
import com.sellevo.zengine.graphics.RendererTest;
import com.sellevo.zengine.graphics.SpriteBatchItem;
import com.sellevo.zengine.graphics2d.TextureRegion;
import com.sellevo.zengine.graphics2d.Viewport2D;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** 2D lighting, in GL20Preferred (it needs GL 2.0). */
@RunWith(RobolectricTestRunner.class)
public class LightingTest {
	@Before
	public void boot() {
		// glMode is a static setting read at start, so it must be set before Device.start.
		EngineActivity.glMode = Renderer.GLMode.GL20Preferred;
		Device.start(EngineActivity.class);
	}

	@Test
	public void lightsResolveTheirMapsAndMergeIntoTheLightMap() {
		Viewport2D vp = Z.renderer.createScreenViewport2D("main", new Rect(0, 0, 800, 480), 400, 240);
		// Installed before the lighting renderer is built, so texture and shader creation are
		// recorded too.
		RecordingGL gl = RecordingGL.install();
		LightingRenderer2D lighting = new LightingRenderer2D(vp, LightMapSize.Size64, new Color(20, 20, 40, 255));
		// Three textures are allocated: a screen-sized 800x480 light map, a 64x1 shadow map and a
		// 64x64 light map, the last two following Size64.
		assertTrue(gl.calls.contains("glTexImage2D(3553,0,6408,800,480,0,6408,5121,null)"));
		assertTrue(gl.calls.contains("glTexImage2D(3553,0,6408,64,1,0,6408,5121,null)"));
		assertTrue(gl.calls.contains("glTexImage2D(3553,0,6408,64,64,0,6408,5121,null)"));
		// the shaders are read from the assets the resolver names
		assertEquals(4, gl.calls("glShaderSource").size());
		assertTrue(gl.calls("glShaderSource").get(1).contains("uniform vec2 u_rtSize;"));

		PointLight2D near = new PointLight2D(new Vector2(400, 240), new Color(255, 51, 0, 255), 1, 64);
		PointLight2D far = new PointLight2D(new Vector2(5000, 5000), Color.White, 1, 10);
		lighting.addLight(near);
		lighting.addLight(far);
		final TextureRegion box = new TextureRegion(RendererTest.texture(8, 8), null);
		Viewport2D.IRenderable2D occluders = new Viewport2D.IRenderable2D() {
			public void draw(Viewport2D v, float layer) {
				v.drawTextureRegion(box, 420, 240, Vector2.One, 0, null, Color.White, true, Flip.None, layer);
			}
		};
		gl.calls.clear();
		lighting.resolveLightMap(occluders);
		assertEquals(2, near.drawScale.x, 0);
		List<String> passes = passes(gl);
		// per light: occluders into their map, the shadow map (size x 1), the light's map (size x size);
		// then the lights in view over the ambient colour, screen-sized
		List<String> light = Arrays.asList("glViewport(0,0,64,64)", "glDrawElements(4,6,5123,0)",
				"glViewport(0,0,64,1)", "glDrawElements(4,6,5123,0)", "glViewport(0,0,64,64)",
				"glDrawElements(4,6,5123,0)");
		List<String> expected = new ArrayList<String>(light);
		expected.addAll(light);
		// Both lights get their three passes, but the final screen-sized pass has a single draw,
		// because only the near light is in view and the far one is not merged.
		expected.addAll(Arrays.asList("glViewport(0,0,800,480)", "glDrawElements(4,6,5123,0)"));
		assertEquals(expected, passes);
		// The near light's colour reaches the shader divided by 255: 255, 51, 0 become 1.0, 0.2,
		// 0.0.
		assertTrue(gl.calls.contains("glUniform4f(0,1.0,0.2,0.0,1.0)"));
		// The ambient colour clears the light map the same way: 20 / 255 = 0.0784 and 40 / 255 =
		// 0.1569.
		assertTrue(gl.calls.contains("glClearColor(0.078431375,0.078431375,0.15686275,1.0)"));
		assertTrue(gl.calls.contains("glBlendFuncSeparate(1,1,0,770)"));
		SpriteBatchItem merged = gl.sprites.get(gl.sprites.size() - 1);
		assertSame(near.lightMap.getTexture(), merged.texture);
		// The merged sprite sits at the light's position and is scaled by its drawScale of 2 on
		// both axes.
		assertEquals("400.0,240.0 2.0,2.0", merged.positionX + "," + merged.positionY + " " + merged.scaleX + ","
				+ merged.scaleY);

		// static lights keep their maps
		gl.calls.clear();
		lighting.resolveLightMap(occluders);
		assertEquals(Arrays.asList("glViewport(0,0,800,480)", "glDrawElements(4,6,5123,0)"), passes(gl));
		// a light moved into view: its map is made again, and it is merged with the near one
		far.moveTo(400, 240);
		gl.calls.clear();
		// Only the moved light's three passes are redone; the screen pass now draws twice, once
		// per light in view.
		lighting.resolveLightMap(occluders);
		expected = new ArrayList<String>(light);
		expected.addAll(Arrays.asList("glViewport(0,0,800,480)", "glDrawElements(4,6,5123,0)",
				"glDrawElements(4,6,5123,0)"));
		assertEquals(expected, passes(gl));
		// a new light and no occluders, after the merge (One,One): its map is drawn with alpha blending
		lighting.addLight(new PointLight2D(new Vector2(300, 200), Color.White, 1, 10));
		gl.calls.clear();
		lighting.resolveLightMap(null);
		// the blend in force at its second draw: the shadow map's, then the light map's
		String blend = null;
		int draws = 0;
		for (String c : gl.calls) {
			if (c.startsWith("glDrawElements") && ++draws == 2)
				break;
			blend = c.startsWith("glBlendFunc") ? c : blend;
		}
		assertEquals("glBlendFunc(770,771)", blend);

		gl.sprites.clear();
		// Drawn as an ordinary renderable on layer -10, the lighting renders as one sprite
		// carrying the screen-sized light map.
		lighting.draw(vp, -10);
		vp.render();
		assertSame(lighting.lightMap.getTexture(), gl.sprites.get(0).texture);
		assertEquals(400, gl.sprites.get(0).positionX, 0);
	}

	/**
	 * Keeps only viewport changes and draws, in order, so a pass shows as its target size followed
	 * by its draws.
	 */
	static List<String> passes(RecordingGL gl) {
		List<String> found = new ArrayList<String>();
		for (String c : gl.calls)
			if (c.startsWith("glViewport") || c.startsWith("glDrawElements"))
				found.add(c);
		return found;
	}

	@Test
	public void lightingNeedsGl20() {
		GL20 gl20 = Z.gl20;
		// The GL 2.0 handle is cleared to make the constructor fail, then restored in finally so
		// later tests still have it.
		Z.gl20 = null;
		try {
			new ShadowMapResolver(LightMapSize.Size64, 1);
			fail();
		} catch (EngineInvalidStateException e) {
			assertEquals("2D lightning needs gl 2.0.", e.getMessage());
		} finally {
			Z.gl20 = gl20;
		}
	}
}
