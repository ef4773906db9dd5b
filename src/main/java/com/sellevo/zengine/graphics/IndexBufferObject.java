/*
 * Keeps indices in a client-side short buffer that is mirrored into a GL element array buffer. It
 * uses the GL 2.0 entry points when present and GL 1.1 otherwise. set writes into the client copy
 * and uploads at once if this object is bound; otherwise it marks the data dirty. bind regenerates
 * the GL buffer when the name is invalid and uploads dirty data. invalidate marks the data dirty,
 * so the next bind restores both the name and the contents.
 */
package com.sellevo.zengine.graphics;

import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.utils.BufferUtils;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

public class IndexBufferObject extends GLResource implements IndexBuffer {
    /**
     * One handle slot shared by every instance, used to pass names to and from glGenBuffers and
     * glDeleteBuffers.
     */
    final static IntBuffer tmpHandle = BufferUtils.newIntBuffer(1);
	private ShortBuffer buffer;
	private ByteBuffer byteBuffer;
	private int usage;
	private boolean dirty;
	private boolean bound;

	public IndexBufferObject(boolean isStatic, int maxIndices) {
		// Two bytes per short index, so 50 indices take 100 bytes.
		byteBuffer = BufferUtils.newUnsafeByteBuffer(maxIndices * 2);

		buffer = byteBuffer.asShortBuffer();
		// Flipping leaves the limit at 0, so no indices count as used and nothing is uploaded
		// until set runs.
		buffer.flip();
		byteBuffer.flip();
		// Needs a current GL 2.0 or 1.1 context, or createBufferObject throws.
		createBufferObject();
		usage = isStatic ? GL20.GL_STATIC_DRAW : GL20.GL_DYNAMIC_DRAW;
	}

	private void createBufferObject() {
		if (Z.gl20 != null) { 
			Z.gl20.glGenBuffers(1, tmpHandle);
		}
		else if(Z.gl11 != null)
		{
			Z.gl11.glGenBuffers(1, tmpHandle);
		}
		else {
			throw new EngineRuntimeException("IBO requires gl 1.1 or 2.0");
		}
		glName = tmpHandle.get(0);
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
		// A name reset by invalidate, or never made positive, is regenerated before binding.
		if(!isValid())
			createBufferObject();

		if (Z.gl20 != null) {
			Z.gl20.glBindBuffer(GL20.GL_ELEMENT_ARRAY_BUFFER,
					glName);
			if (dirty) {
				// The upload size is the used index count times 2 bytes, so 6 indices upload 12
				// bytes.
				byteBuffer.limit(buffer.limit() * Short.SIZE / Byte.SIZE);
				Z.gl20.glBufferData(GL20.GL_ELEMENT_ARRAY_BUFFER,
						byteBuffer.limit(), byteBuffer, usage);
				dirty = false;
			}
		} else {
			Z.gl11.glBindBuffer(GL20.GL_ELEMENT_ARRAY_BUFFER,
					glName);
			if (dirty) {
				byteBuffer.limit(buffer.limit() * Short.SIZE / Byte.SIZE);
				Z.gl11.glBufferData(GL20.GL_ELEMENT_ARRAY_BUFFER,
						byteBuffer.limit(), byteBuffer, usage);
				dirty = false;
			}
		}
		// bound tells set whether it may upload straight away instead of waiting for the next
		// bind.
		bound = true;
	}

	@Override
	public void unbind() {
		if (Z.gl20 != null) {
			Z.gl20.glBindBuffer(GL20.GL_ELEMENT_ARRAY_BUFFER, 0);
		} else {
			Z.gl11.glBindBuffer(GL20.GL_ELEMENT_ARRAY_BUFFER, 0);
		}
		bound = false;
	}

	@Override
	public void set(short[] indices, int srcOffset, int dstOffset, int count) {
		dirty = true;
		int pos = buffer.position();
		buffer.position(dstOffset);
		BufferUtils.copy(indices, srcOffset, buffer, count);
		buffer.limit(Math.max(dstOffset + count, buffer.limit()));
		buffer.position(pos);
		// Shifting left by one doubles the index count into bytes, the same size bind computes.
		byteBuffer.limit(buffer.limit() << 1);
		// While bound, the data is uploaded at once and the dirty flag is cleared; otherwise the
		// next bind uploads it.
		if (bound) {
			if (Z.gl20 != null) {
				Z.gl20.glBufferData(
						GL20.GL_ELEMENT_ARRAY_BUFFER, byteBuffer.limit(),
						byteBuffer, usage);
			} else {
				Z.gl11.glBufferData(
						GL20.GL_ELEMENT_ARRAY_BUFFER, byteBuffer.limit(),
						byteBuffer, usage);
			}
			dirty = false;
		}
	}

	@Override
	public void get(int srcOffset, int count, short[] indices, int dstOffset) {
		// Unlike IndexArray.get, count is used as given, and -1 has no special meaning here.
		int pos = buffer.position();
		buffer.position(srcOffset);
		buffer.get(indices, dstOffset, count);
		buffer.position(pos);
	}

	@Override
	public ShortBuffer getIndexBuffer() {
		return buffer;
	}

	public void invalidate() {
		super.invalidate();
		// Marking the data dirty makes the next bind re-upload it into the regenerated buffer.
		dirty = true;
	}

	@Override
	public void dispose() {
		if (Z.gl20 != null) {
			// The name is put into the shared slot because glDeleteBuffers reads names from a
			// buffer.
			tmpHandle.clear();
			tmpHandle.put(glName);
			tmpHandle.flip();
			Z.gl20.glBindBuffer(GL20.GL_ELEMENT_ARRAY_BUFFER, 0);
			Z.gl20.glDeleteBuffers(1, tmpHandle);
		}
		else if(Z.gl11 != null)
		{
			tmpHandle.clear();
			tmpHandle.put(glName);
			tmpHandle.flip();
			Z.gl11.glBindBuffer(GL20.GL_ELEMENT_ARRAY_BUFFER, 0);
			Z.gl11.glDeleteBuffers(1, tmpHandle);
		}
		// The client memory is freed before GLResource.dispose resets the name and removes this
		// object from the registry.
		BufferUtils.disposeUnsafeByteBuffer(byteBuffer);
		super.dispose();
	}
}
