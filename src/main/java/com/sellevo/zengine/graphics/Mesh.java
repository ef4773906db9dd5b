/*
 * Pairs a vertex buffer with an index buffer and draws indexed ranges of them. The constructor
 * picks GL buffer objects when GL 2.0 or 1.1 is present, and client arrays otherwise. The
 * transform, projection and texture setters only record changes through flags. Each render applies
 * any pending matrix and texture state, then binds the buffers, draws and unbinds. One render path
 * loads the fixed-function matrix stacks; the other sets a shader program's uniforms.
 */
package com.sellevo.zengine.graphics;

import com.sellevo.zengine.core.IDisposable;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.core.math.Matrix4;

import java.nio.ShortBuffer;

public class Mesh implements IDisposable {

	/**
	 * Records which buffer pair the constructor chose. This selects the draw path in render and
	 * decides whether dispose releases anything.
	 */
	public enum VertexBufferType {
		Array, VBO
	}

	public void setTransform(Matrix4 transform) {
		// The check compares references, so passing the same Matrix4 object after changing its
		// contents sets no flag and the new values are not applied.
		if (transform != transformMatrix) {
			this.transformMatrix = transform;
			needSetupMatrix = true;
		}
	}

	public Matrix4 getTransform() {
		return transformMatrix;
	}

	public void setProjection(Matrix4 proyection) {
		if (proyection != projectionMatrix) {
			this.projectionMatrix = proyection;
			needSetupMatrix = true;
		}
	}

	public Matrix4 getProjection() {
		return projectionMatrix;
	}

	public void setTexture(GLTexture2D texture) {
		// The check compares references, as setTransform does, so rebinding the same texture
		// object is skipped.
		if (texture != this.texture) {
			this.texture = texture;
			this.needSetupTexture = true;
		}
	}

	public GLTexture2D getTexture() {
		return texture;
	}

	private Matrix4 transformMatrix;
	private Matrix4 projectionMatrix;
	private VertexBufferType bufferType;

	private GLTexture2D texture;
	private final VertexBuffer vertices;
	private final IndexBuffer indices;
	/**
	 * The value is never changed, so both buffers are always created with static draw usage.
	 */
	private boolean isStatic = true;
	private boolean needSetupMatrix, needSetupTexture;
	// The program whose uniforms setupMatrix set last; null after the fixed-function setup.
	private GLProgram matrixShaders;
	/**
	 * Scratch matrix reused to hold the projection times the transform in the program path.
	 */
	private final Matrix4 combinedMatrix;

	public int getVertexSize() {
		return vertices.getVertexSize();
	}

	public void setVertices(float[] vertices) {
		// The count passed is in vertices: floats over floats per vertex, for example 40 / 8 = 5.
		this.vertices.set(vertices, 0, 0,
				vertices.length / (this.vertices.getVertexSize() / 4));
	}

	public void setVertices(float[] vertices, int srcOffset, int dstOffset,
			int count) {
		this.vertices.set(vertices, srcOffset, dstOffset, count);
	}

	public void getVertices(float[] vertices) {
		getVertices(0, this.vertices.getNumVertices(), vertices, 0);
	}

	public void getVertices(int srcOffset, int count, float[] vertices,
			int dstOffset) {
		this.vertices.get(srcOffset, count, vertices, dstOffset);
	}

	public void setIndices(short[] indices) {
		this.indices.set(indices, 0, 0, indices.length);
	}

	public void setIndices(short[] indices, int srcOffset, int dstOffset,
			int count) {
		this.indices.set(indices, srcOffset, dstOffset, count);
	}

	public void getIndices(short[] indices) {
		// Throws before any copy when the array cannot hold every index in use.
		if (indices.length < this.indices.getNumIndices()) {
			throw new EngineRuntimeException("Not enoght space to get indices");
		}
		getIndices(0, this.indices.getNumIndices(), indices, 0);
	}

	public void getIndices(int srcOffset, int count, short[] indices,
			int dstOffset) {
		this.indices.get(srcOffset, count, indices, dstOffset);
	}

	public void reset() {
		// Only the references are cleared; no setup flag is set here.
		texture = null;
		transformMatrix = null;
		projectionMatrix = null;
	}

	public Mesh(int maxVertices, int maxIndices, VertexDeclaration vertexDeclaration) {

		// Buffer objects are chosen whenever GL 2.0 or 1.1 is available, even though the draw call
		// in the non-program path goes through gl11.
		if (Z.gl20 != null || Z.gl11 != null) {
			vertices = new VertexBufferObject(isStatic, maxVertices, vertexDeclaration);
			indices = new IndexBufferObject(isStatic, maxIndices);
			bufferType = VertexBufferType.VBO;
		} else {
			vertices = new VertexArray(maxVertices, vertexDeclaration);
			indices = new IndexArray(maxIndices);
			bufferType = VertexBufferType.Array;
		}
		combinedMatrix = new Matrix4();
		// The first render always sets up the matrices. needSetupTexture starts false, so no
		// texture is bound until setTexture changes it.
		needSetupMatrix = true;
	}

	private void setupMatrix(GLProgram shaders) {
		if (shaders == null) {
			// With no program, a null matrix loads the identity into its fixed-function stack.
			GL10 gl = Z.gl10;
			gl.glMatrixMode(GL10.GL_PROJECTION);
			if (projectionMatrix == null) {
				gl.glLoadIdentity();
			} else {
				gl.glLoadMatrixf(projectionMatrix.getBuffer());
			}
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			if (transformMatrix == null) {
				gl.glLoadIdentity();
			} else {
				gl.glLoadMatrixf(transformMatrix.getBuffer());
			}
		} else {
			// The projection is multiplied by the transform to give the value of u_projTrans;
			// without a transform, the projection is used alone.
			combinedMatrix.set(projectionMatrix);
			if (transformMatrix != null) {
				combinedMatrix.mul(transformMatrix);
			}
			shaders.setUniformMatrix("u_projTrans", combinedMatrix);
			// The sampler u_texture is fixed to texture unit 0.
			shaders.setUniformi("u_texture", 0);
		}
		needSetupMatrix = false;
		// Remembering the program lets the program render path skip the uniforms while the same
		// program is reused.
		matrixShaders = shaders;
	}

	private void setupTexture() {
		// A null texture unbinds the one set before.
		if (this.texture == null)
			Z.gl.glBindTexture(GLCommon.GL_TEXTURE_2D, 0);
		else
			this.texture.bind();
		needSetupTexture = false;
	}

	public void render(int primitiveType, int offset, int count) {
		// Returning before setup leaves any pending flags for the next render.
		if (count == 0)
			return;
		// needSetupMatrix is shared by both render methods. After a setup this one skips its own
		// until a matrix setter runs again; the program path also redoes it for another program.
		if (needSetupMatrix) {
			setupMatrix(null);
		}
		if(needSetupTexture) {
			setupTexture();
		}

		vertices.bind();

		// With client arrays, the index buffer is narrowed to the requested range and then
		// restored. For example, offset 6 and count 3 give position 6 and limit 9. Restoring
		// matters because the limit is the index count reported later.
		if (bufferType == VertexBufferType.Array) {
			ShortBuffer indexBuffer = indices.getIndexBuffer();
			int oldIndexPosition = indexBuffer.position();
			int oldIndexLimit = indexBuffer.limit();
			indexBuffer.position(offset);
			indexBuffer.limit(offset + count);
			Z.gl10.glDrawElements(primitiveType, count,
					GL10.GL_UNSIGNED_SHORT, indexBuffer);
			indexBuffer.position(oldIndexPosition);
			indexBuffer.limit(oldIndexLimit);
		} else {
			indices.bind();

			// With buffer objects the offset is in indices and is converted to a byte offset, so
			// offset 6 becomes 12.
			Z.gl11.glDrawElements(primitiveType, count,
					GL10.GL_UNSIGNED_SHORT, offset * 2);
			indices.unbind();
		}

		vertices.unbind();

	}

	public void render(GLProgram shaders, int primitiveType, int offset, int count) {
		// The GL 2.0 check comes before the zero-count check, so this throws even for empty draws.
		if(Z.gl20 == null)
			throw new EngineRuntimeException("Invalid render call, gl 2.0 required");
		if (count == 0)
			return;
		// A program whose uniforms were not the last set gets them here.
		if (needSetupMatrix || matrixShaders != shaders) {
			setupMatrix(shaders);
		}
		if(needSetupTexture) {
			setupTexture();
		}

		// Unlike the fixed-function path, the vertex buffer is given the program when it binds.
		vertices.bind(shaders);

		if (bufferType == VertexBufferType.Array) {
			ShortBuffer indexBuffer = indices.getIndexBuffer();
			int oldIndexPosition = indices.getIndexBuffer().position();
			int oldIndexLimit = indices.getIndexBuffer().limit();
			indexBuffer.position(offset);
			indexBuffer.limit(offset + count);
			Z.gl20.glDrawElements(primitiveType, count,
					GL20.GL_UNSIGNED_SHORT, indexBuffer);
			indexBuffer.position(oldIndexPosition);
			indexBuffer.limit(oldIndexLimit);
		} else {
			indices.bind();

			Z.gl20.glDrawElements(primitiveType, count,
					GL20.GL_UNSIGNED_SHORT, offset * 2);
			indices.unbind();
		}

		vertices.unbind(shaders);

	}

	@Override
	public void dispose() {
		// Only the buffer-object pair is disposed here.
		if (bufferType == VertexBufferType.VBO) {
			((VertexBufferObject) vertices).dispose();
			((IndexBufferObject) indices).dispose();
		}
	}

}
