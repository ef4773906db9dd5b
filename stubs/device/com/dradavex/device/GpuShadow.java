// Device stand-in: the GPU driver behind android.opengl.GLES10/GLES11/GLES11Ext/GLES20 and GLUtils. It answers what
// a driver would (fresh names from every glGen*/glCreate* form, shaders compiled, programs linked, frame buffers
// complete, a maximum texture size, the extensions, the bitmap's format and type) and draws nothing.
package com.dradavex.device;

import android.graphics.Bitmap;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.IntBuffer;

public class GpuShadow {
	static final int MAX_TEXTURE_SIZE = 2048;
	static final String EXTENSIONS = "GL_OES_framebuffer_object GL_OES_texture_npot";
	/**
	 * One counter serves every kind of object, so textures, buffers, shaders and programs all draw
	 * from one sequence 1, 2, 3; a GL driver keeps separate name spaces, for textures, for buffers
	 * and for shaders with programs.
	 */
	static int lastName;

	static synchronized void names(int n, int[] out, int offset) {
		for (int i = 0; i < n; i++)
			out[offset + i] = ++lastName;
	}

	static synchronized void names(int n, IntBuffer out) {
		for (int i = 0; i < n; i++)
			out.put(out.position() + i, ++lastName);
	}

	static synchronized int name() {
		return ++lastName;
	}

	/**
	 * Every parameter but GL_MAX_TEXTURE_SIZE reads as 0 in this stub, where a driver reports its
	 * own value.
	 */
	static int integer(int pname) {
		return pname == GLES10.GL_MAX_TEXTURE_SIZE ? MAX_TEXTURE_SIZE : 0;
	}

	static String string(int name) {
		switch (name) {
		case GLES10.GL_EXTENSIONS: return EXTENSIONS;
		case GLES10.GL_VENDOR: return "device";
		case GLES10.GL_RENDERER: return "device GPU";
		case GLES10.GL_VERSION: return "OpenGL ES 2.0";
		}
		return null;
	}

	@Implements(GLES10.class)
	public static class Gles10 {
		@Implementation protected static void glGenTextures(int n, int[] textures, int offset) { names(n, textures, offset); }
		@Implementation protected static void glGenTextures(int n, IntBuffer textures) { names(n, textures); }
		@Implementation protected static void glGetIntegerv(int pname, int[] params, int offset) { params[offset] = integer(pname); }
		@Implementation protected static void glGetIntegerv(int pname, IntBuffer params) { params.put(params.position(), integer(pname)); }
		@Implementation protected static String glGetString(int name) { return string(name); }
	}

	@Implements(GLES11.class)
	public static class Gles11 {
		@Implementation protected static void glGenBuffers(int n, int[] buffers, int offset) { names(n, buffers, offset); }
		@Implementation protected static void glGenBuffers(int n, IntBuffer buffers) { names(n, buffers); }
	}

	@Implements(GLES11Ext.class)
	public static class Gles11Ext {
		@Implementation protected static void glGenFramebuffersOES(int n, int[] framebuffers, int offset) { names(n, framebuffers, offset); }
		@Implementation protected static void glGenFramebuffersOES(int n, IntBuffer framebuffers) { names(n, framebuffers); }
		@Implementation protected static void glGenRenderbuffersOES(int n, int[] renderbuffers, int offset) { names(n, renderbuffers, offset); }
		@Implementation protected static void glGenRenderbuffersOES(int n, IntBuffer renderbuffers) { names(n, renderbuffers); }
		@Implementation protected static int glCheckFramebufferStatusOES(int target) { return GLES11Ext.GL_FRAMEBUFFER_COMPLETE_OES; }
	}

	@Implements(GLES20.class)
	public static class Gles20 {
		@Implementation protected static void glGenTextures(int n, int[] textures, int offset) { names(n, textures, offset); }
		@Implementation protected static void glGenTextures(int n, IntBuffer textures) { names(n, textures); }
		@Implementation protected static void glGenBuffers(int n, int[] buffers, int offset) { names(n, buffers, offset); }
		@Implementation protected static void glGenBuffers(int n, IntBuffer buffers) { names(n, buffers); }
		@Implementation protected static void glGenFramebuffers(int n, int[] framebuffers, int offset) { names(n, framebuffers, offset); }
		@Implementation protected static void glGenFramebuffers(int n, IntBuffer framebuffers) { names(n, framebuffers); }
		@Implementation protected static void glGenRenderbuffers(int n, int[] renderbuffers, int offset) { names(n, renderbuffers, offset); }
		@Implementation protected static void glGenRenderbuffers(int n, IntBuffer renderbuffers) { names(n, renderbuffers); }
		@Implementation protected static int glCreateShader(int type) { return name(); }
		@Implementation protected static int glCreateProgram() { return name(); }
		/**
		 * Here every pname reads GL_TRUE, GL_INFO_LOG_LENGTH included, where a driver gives that
		 * parameter's own value; glGetProgramiv below does the same.
		 */
		@Implementation protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) { params[offset] = GLES20.GL_TRUE; }
		@Implementation protected static void glGetShaderiv(int shader, int pname, IntBuffer params) { params.put(params.position(), GLES20.GL_TRUE); }
		@Implementation protected static void glGetProgramiv(int program, int pname, int[] params, int offset) { params[offset] = GLES20.GL_TRUE; }
		@Implementation protected static void glGetProgramiv(int program, int pname, IntBuffer params) { params.put(params.position(), GLES20.GL_TRUE); }
		@Implementation protected static String glGetShaderInfoLog(int shader) { return ""; }
		@Implementation protected static String glGetProgramInfoLog(int program) { return ""; }
		@Implementation protected static int glCheckFramebufferStatus(int target) { return GLES20.GL_FRAMEBUFFER_COMPLETE; }
		@Implementation protected static void glGetIntegerv(int pname, int[] params, int offset) { params[offset] = integer(pname); }
		@Implementation protected static void glGetIntegerv(int pname, IntBuffer params) { params.put(params.position(), integer(pname)); }
		@Implementation protected static String glGetString(int name) { return string(name); }
	}

	@Implements(GLUtils.class)
	public static class GlUtils {
		@Implementation
		protected static int getInternalFormat(Bitmap bitmap) {
			switch (bitmap.getConfig()) {
			case ALPHA_8: return GLES20.GL_ALPHA;
			case RGB_565: return GLES20.GL_RGB;
			default: return GLES20.GL_RGBA;
			}
		}

		@Implementation
		protected static int getType(Bitmap bitmap) {
			switch (bitmap.getConfig()) {
			case RGB_565: return GLES20.GL_UNSIGNED_SHORT_5_6_5;
			case ARGB_4444: return GLES20.GL_UNSIGNED_SHORT_4_4_4_4;
			default: return GLES20.GL_UNSIGNED_BYTE;
			}
		}
	}
}
