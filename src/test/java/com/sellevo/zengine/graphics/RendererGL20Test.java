/*
 * Robolectric tests of the renderer in GL20Preferred mode. They cover sprite batching, vertex
 * layouts and offsets, meshes, client arrays, frame buffers, blend states, shader compile errors,
 * and falling back to GL1 when the device reports ES 1.0. Most tests put RecordingGL in front of
 * the device GL after boot, then assert the text of the recorded GL calls. Its answers map stands
 * in for driver results such as a failed status. glMode is set before Device.start, because the
 * renderer chooses its GL when the device starts.
 */
package com.sellevo.zengine.graphics;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import com.dradavex.device.Device;
import com.dradavex.device.GlThread;
import com.sellevo.zengine.EngineActivity;
import com.sellevo.zengine.core.ResolutionFix;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineInvalidStateException;
import com.sellevo.zengine.core.exceptions.EngineNotSupportedException;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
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

import java.nio.IntBuffer;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The renderer in GL20Preferred on a device that reports ES 2.0. */
@RunWith(RobolectricTestRunner.class)
public class RendererGL20Test {
	@Before
	public void boot() {
		EngineActivity.glMode = Renderer.GLMode.GL20Preferred;
		Device.start(EngineActivity.class);
	}

	@Test
	public void bootsInGl2AndDrawsSpritesThroughTheDefaultProgram() {
		// In GL2 mode Z.gl is the GL20 instance and both GL1 handles are null.
		assertSame(Z.gl20, Z.gl);
		assertNull(Z.gl10);
		assertNull(Z.gl11);
		assertTrue(Z.renderer.isUsingGL20());
		RecordingGL gl = RecordingGL.install();
		Texture a = RendererTest.texture(64, 32), b = RendererTest.texture(16, 16);
		TextureRegion ra = new TextureRegion(a, null), rb = new TextureRegion(b, null);
		Viewport2D vp = Z.renderer.createScreenViewport2D("main", new Rect(0, 0, 800, 480), 400, 240);
		// 1001 sprites of a, one of b, one of a in world units: a full batch, then a flush at each texture
		// or transform change
		for (int i = 0; i < 1001; i++)
			vp.drawTextureRegion(ra, i, 0, Vector2.One, 0, null, Color.White, false, Flip.None, 0);
		vp.drawTextureRegion(rb, 0, 0, Vector2.One, 0, null, Color.White, false, Flip.None, 0);
		vp.drawTextureRegion(ra, 0, 0, Vector2.One, 0, null, Color.White, true, Flip.None, 0);
		gl.calls.clear();
		GlThread.frames(1);
		assertEquals(Arrays.asList("glDrawElements(4,6000,5123,0)", "glDrawElements(4,6,5123,0)",
				"glDrawElements(4,6,5123,0)", "glDrawElements(4,6,5123,0)"), gl.calls("glDrawElements"));
		// the full batch's upload: 4 vertices a sprite, 20 bytes each
		assertEquals("glBufferData(34962,80000,buf,35044)", gl.calls("glBufferData(34962").get(0));
		assertTrue(gl.calls.contains("glBindTexture(3553," + b.getGlName() + ")"));
		String use = gl.calls("glUseProgram").get(0);
		assertFalse(use.equals("glUseProgram(0)"));
		// The program is unbound at the end of the frame, and the matrix is uploaded twice.
		assertEquals("glUseProgram(0)", gl.calls.get(gl.calls.size() - 1));
		assertEquals(2, gl.calls("glUniformMatrix4fv").size());
		// Removes the viewport created in this test.
		Z.renderer.clearAllViewports();
	}

	@Test
	public void spriteVerticesAndDeclarations() {
		// Texture 64×32: u spans 0 to 0.5, which is 32 px, and top to bottom spans 16 px.
		// Subtracting the centre (16,8) from the position (100,50) gives x from 84 to 116 and y
		// from 42 to 58.
		SpriteBatchItem item = new SpriteBatchItem();
		item.texture = RendererTest.texture(64, 32);
		item.left = 0;
		item.right = 0.5f;
		item.top = 1;
		item.bottom = 0.5f;
		item.centerX = 16;
		item.centerY = 8;
		item.positionX = 100;
		item.positionY = 50;
		item.scaleX = item.scaleY = 1;
		float[] v = new float[20];
		item.buildVertices(v, 0);
		// Each vertex is 5 floats, with x and y at offsets 0 and 1 and the texture coordinates at
		// 3 and 4.
		float[] corners = { v[0], v[1], v[5], v[6], v[10], v[11], v[15], v[16] };
		assertArrayEquals(new float[] { 84, 42, 116, 42, 84, 58, 116, 58 }, corners, 0);
		// v is stored flipped: top 1 becomes 0 and bottom 0.5 stays 0.5.
		assertArrayEquals(new float[] { 0, 0, 0.5f, 0, 0, 0.5f, 0.5f, 0.5f },
				new float[] { v[3], v[4], v[8], v[9], v[13], v[14], v[18], v[19] }, 0);

		VertexDeclaration d = new VertexDeclaration(
				new VertexElement(VertexElementFormat.Format.Vector2, VertexElementUsage.Position),
				new VertexElement(VertexElementFormat.Format.ColorPacked, VertexElementUsage.Color),
				new VertexElement(VertexElementFormat.Format.Vector2, VertexElementUsage.TextureCoordinate));
		// 8 + 4 + 8 bytes gives a stride of 20, and the texture coordinates start after 8 + 4 = 12
		// bytes.
		assertEquals(20, d.getStride());
		assertEquals(12, d.getElements()[2].getOffset());
		// the built-in declaration's colour is four floats
		assertEquals(32, VertexDeclaration.VertexPosition2ColorTexture().getStride());
		// client arrays take count vertices from srcOffset (in vertices) to dstOffset
		VertexArray array = new VertexArray(4, d);
		float[] data = new float[15];
		for (int i = 0; i < 15; i++)
			data[i] = i;
		array.set(data, 1, 2, 2);
		// Trace: data vertex 1 (floats 5 to 9) through vertex 2 (floats 10 to 14) lands at array
		// vertices 2 and 3. That puts 5 at index 10 and 14 at index 19.
		assertEquals(5, array.getBuffer().get(10), 0);
		assertEquals(14, array.getBuffer().get(19), 0);
		// and read back as they are set, in vertices
		float[] back = new float[15];
		// Array vertices 2 and 3 are read into back from vertex 1 on, so back[5..14] matches
		// data[5..14].
		array.get(2, 2, back, 1);
		assertArrayEquals(Arrays.copyOfRange(data, 5, 15), Arrays.copyOfRange(back, 5, 15), 0);
		// a mesh (buffer objects in GL2) gives back all its vertices
		Mesh mesh = new Mesh(3, 6, d);
		mesh.setVertices(data);
		back = new float[15];
		mesh.getVertices(back);
		assertArrayEquals(data, back, 0);
		assertEquals(3, new VertexBufferObject(true, 3, d).getNumMaxVertices());
	}

	@Test
	public void meshesAndClientArraysThroughPrograms() {
		RecordingGL gl = RecordingGL.install();
		VertexDeclaration d = new VertexDeclaration(
				new VertexElement(VertexElementFormat.Format.Vector2, VertexElementUsage.Position),
				new VertexElement(VertexElementFormat.Format.Vector2, VertexElementUsage.TextureCoordinate));
		Mesh mesh = new Mesh(4, 6, d);
		mesh.setVertices(new float[16]);
		mesh.setIndices(new short[] { 0, 1, 2, 0, 2, 3 });
		// Two separate default programs, so that the second render shows b getting its own
		// uniforms.
		GLProgram a = GLProgram.createDefaultProgram(), b = GLProgram.createDefaultProgram();
		mesh.setTexture(RendererTest.texture(8, 8));
		mesh.render(a, GLCommon.GL_TRIANGLES, 0, 6);
		// another program gets its own uniforms; a null texture unbinds the last one
		mesh.setTexture(null);
		gl.calls.clear();
		mesh.render(b, GLCommon.GL_TRIANGLES, 0, 6);
		// Program b gets one matrix upload of its own.
		assertEquals(1, gl.calls("glUniformMatrix4fv").size());
		// 3553 is the 2D texture target, here bound to 0.
		assertTrue(gl.calls.contains("glBindTexture(3553,0)"));

		// client arrays enable the attributes they point, four shorts are four components, half floats go as such
		VertexArray array = new VertexArray(1, new VertexDeclaration(
				new VertexElement(VertexElementFormat.Format.Short4, VertexElementUsage.Position),
				new VertexElement(VertexElementFormat.Format.HalfVector4, VertexElementUsage.TextureCoordinate)));
		gl.calls.clear();
		// Short4 and HalfVector4 take 8 bytes each, which gives a stride of 16. The shorts go as
		// type 5123 and the half floats as type 36193.
		array.bind(a);
		assertEquals(2, gl.calls("glEnableVertexAttribArray").size());
		assertEquals(Arrays.asList("glVertexAttribPointer(0,4,5123,false,16,buf)",
				"glVertexAttribPointer(0,4,36193,false,16,buf)"), gl.calls("glVertexAttribPointer"));
	}

	@Test
	public void frameBufferInGl2() {
		RecordingGL gl = RecordingGL.install();
		FrameBuffer fb = new FrameBuffer(Texture.TextureFormat.RGBA8888, 32, 32);
		int name = fb.getGlName();
		// Build order: generate, bind, attach the texture as colour attachment 0, check the
		// status, then unbind to 0.
		assertEquals(Arrays.asList("glGenFramebuffers(1,buf)", "glBindFramebuffer(36160," + name + ")",
				"glFramebufferTexture2D(36160,36064,3553," + fb.getTexture().getGlName() + ",0)",
				"glCheckFramebufferStatus(36160)", "glBindFramebuffer(36160,0)"),
				gl.calls.subList(gl.calls.size() - 5, gl.calls.size()));
		fb.dispose();
		assertEquals("glDeleteFramebuffers(1,buf)", gl.calls.get(gl.calls.size() - 1));

		// Any status other than complete makes the constructor throw, and the message shows the
		// status in lowercase hex.
		gl.answers.put("glCheckFramebufferStatus", args -> 0x8CD6);
		try {
			new FrameBuffer(Texture.TextureFormat.RGBA8888, 32, 32);
			fail();
		} catch (EngineRuntimeException e) {
			assertEquals("Framebuffer is not complete: 8cd6", e.getMessage());
		}
	}

	@Test
	public void shadersBlendAndExtensions() {
		RecordingGL gl = RecordingGL.install();
		// Four factors lead to glBlendFuncSeparate and glBlendEquationSeparate with add for both.
		// Two factors with Max lead to glBlendFunc and glBlendEquation(32776). Each set enables
		// 3042 first.
		new BlendState(BlendState.BlendFactor.One, BlendState.BlendFactor.One, BlendState.BlendFactor.Zero,
				BlendState.BlendFactor.SrcAlpha).set();
		new BlendState(BlendState.BlendFactor.One, BlendState.BlendFactor.Zero, BlendState.BlendEquation.Max).set();
		assertEquals(Arrays.asList("glEnable(3042)", "glBlendFuncSeparate(1,1,0,770)",
				"glBlendEquationSeparate(32774,32774)", "glEnable(3042)", "glBlendFunc(1,0)",
				"glBlendEquation(32776)"), gl.calls);

		assertTrue(GLUtils.isExtensionSupported(Z.gl, "GL_OES_texture_npot"));
		// Only whole extension names match, so a prefix of a listed name is not found.
		assertFalse(GLUtils.isExtensionSupported(Z.gl, "GL_OES_texture"));
		gl.calls.clear();
		GLUtils.drawFullQuad();
		// The full quad draws from a client-side index array, recorded as "buf", not from an
		// offset into a bound buffer.
		assertEquals(Arrays.asList("glDrawElements(4,6,5123,buf)"), gl.calls);

		// Writing 0 into the result buffer makes the compile status read as failed. The info log
		// text then becomes the exception message.
		gl.answers.put("glGetShaderiv", args -> ((IntBuffer) args[2]).put(0, 0));
		gl.answers.put("glGetShaderInfoLog", args -> "0:1: syntax error");
		try {
			new GLProgram("void main() {", "void main() {}");
			fail();
		} catch (EngineInvalidStateException e) {
			assertEquals("Error compiling shader: 0:1: syntax error", e.getMessage());
		}
	}

	@Test
	public void gl20RequiredFailsWithoutEs2AndPreferredFallsBackToGl1() {
		ConfigurationInfo es1 = new ConfigurationInfo();
		// The shadowed ActivityManager reports ES 1.0 as the device's GL version.
		es1.reqGlEsVersion = 0x10000;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setDeviceConfigurationInfo(es1);
		try {
			// GL20Required fails in createSurface with EngineNotSupportedException.
			new AndroidRenderer(800, 480, Renderer.GLMode.GL20Required, ResolutionFix.FitToScreen).createSurface();
			fail();
		} catch (EngineNotSupportedException expected) {
		}
		AndroidRenderer preferred = new AndroidRenderer(800, 480, Renderer.GLMode.GL20Preferred,
				ResolutionFix.FitToScreen);
		preferred.createSurface();
		// Under the same ES 1.0 report, GL20Preferred settles on GL11 once the surface is created.
		preferred.onSurfaceCreated(null, null);
		assertFalse(preferred.isUsingGL20());
		assertTrue(preferred.isUsingGL11());
		GlThread.surface();
	}
}
