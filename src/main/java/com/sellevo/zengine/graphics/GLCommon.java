/*
 * Holds the part of GL shared by both versions. Code that only sets the viewport and scissor,
 * clears, blends, or uploads and binds textures can therefore take a GLCommon whatever the
 * context, as Viewport2D.render does. GL10 and GL20 extend it with their own version's calls.
 */
package com.sellevo.zengine.graphics;

import java.nio.Buffer;
import java.nio.IntBuffer;

/**
 * GL calls and enums shared by GL ES 1.x and 2.0. The values are those of android.opengl.GLES10/20.
 */
public interface GLCommon {
	public static final int GL_TRIANGLES = 4;
	public static final int GL_COLOR_BUFFER_BIT = 16384;
	public static final int GL_TEXTURE_2D = 3553;
	public static final int GL_BLEND = 3042;
	public static final int GL_SCISSOR_TEST = 3089;
	/**
	 * Queried with glGetIntegerv into a one-element IntBuffer, this caps the width and height that
	 * glTexImage2D accepts.
	 */
	public static final int GL_MAX_TEXTURE_SIZE = 3379;

	/**
	 * These are pixel types for glTexImage2D; the packed 16-bit ones pair with GL_RGBA (4_4_4_4)
	 * or GL_RGB (5_6_5).
	 */
	public static final int GL_UNSIGNED_BYTE = 5121;
	public static final int GL_UNSIGNED_SHORT = 5123;
	public static final int GL_UNSIGNED_SHORT_4_4_4_4 = 32819;
	public static final int GL_UNSIGNED_SHORT_5_6_5 = 33635;

	public static final int GL_ALPHA = 6406;
	public static final int GL_RGB = 6407;
	public static final int GL_RGBA = 6408;
	public static final int GL_LUMINANCE_ALPHA = 6410;

	/**
	 * These are filters for GL_TEXTURE_MIN_FILTER and GL_TEXTURE_MAG_FILTER, and the mipmap ones
	 * are valid only as the min filter.
	 */
	public static final int GL_NEAREST = 9728;
	public static final int GL_LINEAR = 9729;
	public static final int GL_NEAREST_MIPMAP_NEAREST = 9984;
	public static final int GL_LINEAR_MIPMAP_NEAREST = 9985;
	public static final int GL_NEAREST_MIPMAP_LINEAR = 9986;
	public static final int GL_LINEAR_MIPMAP_LINEAR = 9987;
	public static final int GL_TEXTURE_MAG_FILTER = 10240;
	public static final int GL_TEXTURE_MIN_FILTER = 10241;
	/**
	 * Wrap modes are set per axis through glTexParameterf, so S and T can differ.
	 */
	public static final int GL_TEXTURE_WRAP_S = 10242;
	public static final int GL_TEXTURE_WRAP_T = 10243;
	public static final int GL_REPEAT = 10497;
	public static final int GL_CLAMP_TO_EDGE = 33071;
	/** ES 2.0 core; in ES 1.x the OES_texture_mirrored_repeat extension has the same value. */
	public static final int GL_MIRRORED_REPEAT = 33648;
	/**
	 * This is the row alignment glTexImage2D assumes when reading pixels; rows whose byte length
	 * is not a multiple of it need it set to 1 first.
	 */
	public static final int GL_UNPACK_ALIGNMENT = 3317;

	/**
	 * These are source and destination factors for glBlendFunc; GL_SRC_ALPHA_SATURATE is valid
	 * only as the source factor.
	 */
	public static final int GL_ZERO = 0;
	public static final int GL_ONE = 1;
	public static final int GL_SRC_COLOR = 768;
	public static final int GL_ONE_MINUS_SRC_COLOR = 769;
	public static final int GL_SRC_ALPHA = 770;
	public static final int GL_ONE_MINUS_SRC_ALPHA = 771;
	public static final int GL_DST_ALPHA = 772;
	public static final int GL_ONE_MINUS_DST_ALPHA = 773;
	public static final int GL_DST_COLOR = 774;
	public static final int GL_ONE_MINUS_DST_COLOR = 775;
	public static final int GL_SRC_ALPHA_SATURATE = 776;

	public void glViewport(int x, int y, int width, int height);

	public void glScissor(int x, int y, int width, int height);

	public void glClearColor(float red, float green, float blue, float alpha);

	public void glClear(int mask);

	public void glEnable(int cap);

	public void glDisable(int cap);

	public void glBlendFunc(int sfactor, int dfactor);

	public void glBindTexture(int target, int texture);

	public void glGenTextures(int n, IntBuffer textures);

	public void glDeleteTextures(int n, IntBuffer textures);

	public void glPixelStorei(int pname, int param);

	public void glTexParameterf(int target, int pname, float param);

	public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels);

	public void glGetIntegerv(int pname, IntBuffer params);

	public String glGetString(int name);

	/**
	 * indices are read from client memory; GL11 and GL20 add an overload taking a byte offset into
	 * a bound index buffer.
	 */
	public void glDrawElements(int mode, int count, int type, Buffer indices);
}
