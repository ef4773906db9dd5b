/*
 * Declares the fixed-function ES 1.0 surface used in place of shaders. glMatrixMode picks the
 * stack that glLoadIdentity and glLoadMatrixf then act on. Each client array must be turned on
 * with glEnableClientState before its pointer call feeds a draw.
 */
package com.sellevo.zengine.graphics;

import java.nio.Buffer;
import java.nio.FloatBuffer;

/**
 * GL ES 1.0 fixed-function calls, with client-side vertex arrays and the matrix stacks.
 */
public interface GL10 extends GLCommon {
	public static final int GL_MODELVIEW = 5888;
	public static final int GL_PROJECTION = 5889;
	public static final int GL_VERTEX_ARRAY = 32884;
	public static final int GL_NORMAL_ARRAY = 32885;
	public static final int GL_COLOR_ARRAY = 32886;
	public static final int GL_TEXTURE_COORD_ARRAY = 32888;
	public static final int GL_TEXTURE0 = 33984;

	public void glMatrixMode(int mode);

	public void glLoadIdentity();

	public void glLoadMatrixf(FloatBuffer m);

	public void glEnableClientState(int array);

	public void glDisableClientState(int array);

	public void glClientActiveTexture(int texture);

	/**
	 * The Buffer here is client memory; GL11 overloads this call with an int byte offset into a
	 * bound buffer object.
	 */
	public void glVertexPointer(int size, int type, int stride, Buffer pointer);

	public void glNormalPointer(int type, int stride, Buffer pointer);

	public void glTexCoordPointer(int size, int type, int stride, Buffer pointer);

	public void glColorPointer(int size, int type, int stride, Buffer pointer);
}
