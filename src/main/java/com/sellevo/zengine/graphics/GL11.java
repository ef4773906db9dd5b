package com.sellevo.zengine.graphics;

import java.nio.Buffer;
import java.nio.IntBuffer;

/**
 * GL ES 1.1: buffer objects, and the pointer and draw calls that take byte offsets into the bound
 * buffer.
 */
public interface GL11 extends GL10 {
	public static final int GL_ARRAY_BUFFER = 34962;

	public void glGenBuffers(int n, IntBuffer buffers);

	public void glDeleteBuffers(int n, IntBuffer buffers);

	public void glBindBuffer(int target, int buffer);

	public void glBufferData(int target, int size, Buffer data, int usage);

	public void glVertexPointer(int size, int type, int stride, int offset);

	public void glNormalPointer(int type, int stride, int offset);

	public void glTexCoordPointer(int size, int type, int stride, int offset);

	public void glColorPointer(int size, int type, int stride, int offset);

	public void glDrawElements(int mode, int count, int type, int offset);
}
