/*
 * Batches sprites into one vertex array between begin and end and hands them to a Mesh in as few
 * draw calls as it can. Each draw appends one sprite's DATA_PER_SPRITE floats through
 * SpriteBatchItem.buildVertices, and the buffer is flushed when the projection or texture changes,
 * when it is full, and at end. Calls must go begin, any number of draws, end; any other order
 * throws. When Z.gl20 is set, a shader program is started in begin and stopped in end.
 */
package com.sellevo.zengine.graphics;

import com.sellevo.zengine.core.Logger;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineInvalidStateException;
import com.sellevo.zengine.core.math.Matrix4;

public class SpriteBatch {
	private GLTexture2D currentTexture;
	private int renderCalls;
	private int renderObjects;
	private int textureChanges;
	private int transformChanges;
	private boolean drawing;
	private Matrix4 currentProyection = null;
	private final float[] vertices;
	int idx;
	private Mesh mesh;
	private GLProgram shaders;
	private GLProgram defaultShaders;

	public SpriteBatch(int size) {
		// Room for size sprites; for the default 1000 that is 20000 floats.
		vertices = new float[size * SpriteBatchItem.DATA_PER_SPRITE];
		this.idx = 0;

		// Four vertices and six indices per sprite; each vertex holds a position, a packed color
		// and texture coordinates.
		mesh = new Mesh(size * 4, size * 6, new VertexDeclaration(
				new VertexElement(VertexElementFormat.Format.Vector2,
						VertexElementUsage.Position),
				new VertexElement(VertexElementFormat.Format.ColorPacked,
						VertexElementUsage.Color),
				new VertexElement(VertexElementFormat.Format.Vector2,
						VertexElementUsage.TextureCoordinate)));

		// two triangles per sprite quad
		int len = size * 6;
		short[] indices = new short[len];
		short j = 0;
		// Sprite k uses vertices 4k to 4k+3, so for k = 1 (j = 4) the indices are 4,5,7 and 4,7,6:
		// two triangles sharing the diagonal from corner 1 to corner 4. j is a short, so the table
		// stays correct only while 4 * size fits in a short.
		for (int i = 0; i < len; i += 6, j += 4) {
			indices[i + 0] = (short) (j + 0);
			indices[i + 1] = (short) (j + 1);
			indices[i + 2] = (short) (j + 3);
			indices[i + 3] = (short) (j + 0);
			indices[i + 4] = (short) (j + 3);
			indices[i + 5] = (short) (j + 2);
		}
		mesh.setIndices(indices);
		// Only on GL20 is there a default program; on GL1x shaders stay null and begin and end
		// skip them.
		if (Z.gl20 != null) {
			defaultShaders = GLProgram.createDefaultProgram();
		}
	}

	public SpriteBatch() {
		this(1000);
	}

	public void begin() {
		begin(null);
	}

	public void begin(GLProgram shaders) {
		if (drawing)
			throw new EngineInvalidStateException("Illegal SpriteBatch.begin call");
		// Resetting the cached texture and projection to null makes the first draw of each batch
		// take the state-change branches.
		idx = 0;
		currentTexture = null;
		renderCalls = 0;
		renderObjects = 0;
		textureChanges = 0;
		transformChanges = 0;
		drawing = true;
		currentProyection = null;
		mesh.reset();
		if (Z.gl20 != null) {
			// A null argument selects the default program.
			if (shaders != null) {
				this.shaders = shaders;
			} else {
				this.shaders = defaultShaders;
			}
			this.shaders.begin();
		}
	}

	public void end() {
		if (!drawing)
			throw new EngineInvalidStateException("Illegal SpriteBatch.end call");
		// Flushes whatever is still buffered before drawing is switched off.
		renderMesh();
		drawing = false;
		if (Z.gl20 != null) {
			shaders.end();
		}
	}

	void log() {
		Logger.info("Renderer", "calls: " + renderCalls + " objects: "
				+ renderObjects + "texChanges: " + textureChanges
				+ "transChanges: " + transformChanges);
	}

	private void renderMesh() {
		// With an empty buffer nothing is drawn and renderCalls does not change, so back-to-back
		// flushes add no draw calls.
		if (idx != 0) {
			renderCalls++;
			mesh.setProjection(currentProyection);
			mesh.setTexture(currentTexture);
			// For idx = 60 this is three sprites: 12 vertices and 18 indices.
			int spriteBatchItems = idx / SpriteBatchItem.DATA_PER_SPRITE;
			mesh.setVertices(vertices, 0, 0, 4 * spriteBatchItems);
			if (Z.gl20 != null) {
				mesh.render(shaders, GLCommon.GL_TRIANGLES, 0,
						6 * spriteBatchItems);
			}else {
				mesh.render(GLCommon.GL_TRIANGLES, 0,
						6 * spriteBatchItems);
			}

			// Rewinding lets the next sprites overwrite the data just sent.
			idx = 0;
		}
	}

	private void drawGL10(SpriteBatchItem i) {
		// Throws before any batch state changes.
		if (i.texture == null)
			throw new EngineInvalidStateException("texture:null");
		// Compared by reference, so a different Matrix4 with equal values still forces a flush;
		// buffered sprites are drawn with the old projection before it is replaced.
		if (currentProyection != i.transform) {
			renderMesh();
			currentProyection = i.transform;
			transformChanges++;
		}
		// Same rule for textures: a flush happens on each switch, so grouping draws by texture
		// lowers renderCalls.
		if (currentTexture != i.texture) {
			renderMesh();
			currentTexture = i.texture;
			textureChanges++;
		}
		// True once another sprite would not fit; with size 1000 that is when idx reaches 20000.
		if (idx > vertices.length - SpriteBatchItem.DATA_PER_SPRITE) {
			renderMesh();
		}

		renderObjects++;
		i.buildVertices(vertices, idx);
		idx += SpriteBatchItem.DATA_PER_SPRITE;
	}

	public void draw(SpriteBatchItem i) {
		if (!drawing)
			throw new EngineInvalidStateException(
					"illegal SpriteBatch.draw call");
		drawGL10(i);
	}
}
