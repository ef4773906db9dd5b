/*
 * Common contract for index storage held by Mesh: the short buffer, used and maximum counts,
 * binding around draws, and ranged copies in and out.
 */
package com.sellevo.zengine.graphics;

import com.sellevo.zengine.core.IDisposable;

import java.nio.ShortBuffer;

public interface IndexBuffer extends IDisposable {
	public ShortBuffer getIndexBuffer();
	public int getNumIndices();
	public int getNumMaxIndices();
	public void bind();
	public void unbind();
	public void get(int srcOffset, int count, short[] indices, int dstOffset);
	public void set(short[] indices, int srcOffset, int dstOffset, int count);	
}
