/*
 * Keeps indices in client memory as a short view over an unsafe byte buffer; Mesh uses it when no
 * GL buffer objects are available. The short buffer's limit is the number of indices in use, and
 * its capacity is the maximum. get and set move the position for the copy and then restore it.
 * bind and unbind do nothing, because Mesh passes this buffer straight to glDrawElements.
 */
package com.sellevo.zengine.graphics;

import com.sellevo.zengine.utils.BufferUtils;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

public class IndexArray implements IndexBuffer{

	final static IntBuffer tmpHandle = BufferUtils.newIntBuffer(1);
	ShortBuffer buffer;
	ByteBuffer byteBuffer;
	public IndexArray(int numIndices)
	{		
		// Short.SIZE/Byte.SIZE is 2, so 100 indices take 200 bytes.
		byteBuffer = BufferUtils.newUnsafeByteBuffer(numIndices * Short.SIZE/Byte.SIZE);
		
		buffer = byteBuffer.asShortBuffer();
		// Flipping right after allocation sets the limit to 0, so a new array reports no indices
		// until set writes some.
		buffer.flip();
		byteBuffer.flip();		
	}
	
	public IndexArray(short[] indices)
	{
		this(indices.length);
		// The constructor above left the limit at 0, so it is opened to the capacity first.
		buffer.clear();
		buffer.put(indices);
		buffer.flip();
	}
	
	@Override
	public ShortBuffer getIndexBuffer() {
		return buffer;
	}

	@Override
	public int getNumIndices() {
		return buffer.limit();
	}

	@Override
	public int getNumMaxIndices() {
		return buffer.capacity();
	}

	@Override
	public void bind() {
	}

	@Override
	public void unbind() {
	}

	@Override
	public void get(int srcOffset, int count, short[] indices, int dstOffset) {
		int max = getNumIndices();
		// A count of -1 means read to the end, clipped to the room in the destination. With 10
		// indices, srcOffset 4, a 5-long array and dstOffset 2, count becomes 6 and then 3.
		if (count == -1) {
			count = max - srcOffset;
			if (count > indices.length - dstOffset)
				count = indices.length - dstOffset;
		}
		int pos = buffer.position();
		buffer.position(srcOffset);
		buffer.get(indices, dstOffset, count);
		buffer.position(pos);		
	}

	@Override
	public void set(short[] indices, int srcOffset, int dstOffset, int count) {
		int pos = buffer.position();
		buffer.position(dstOffset);
		BufferUtils.copy(indices, srcOffset, buffer, count);
		// The limit only grows, to the end of the written range, so writing inside the used range
		// keeps the count unchanged.
		buffer.limit(Math.max(dstOffset + count, buffer.limit()));
		buffer.position(pos);
		
	}

	@Override
	public void dispose() {		
		BufferUtils.disposeUnsafeByteBuffer(byteBuffer);
	}
	
}
