/*
 * Builds a shader program from two GLShader sources, given as strings, read from files as UTF-8,
 * or taken from the built-in sprite shaders, and links it at construction. glName holds the
 * program name, or -1 after a failed create or link. begin() rebuilds from the shaders when
 * isValid() is false, then makes the program current, and end() unbinds any program. Uniform and
 * attribute calls act on whichever program is current, so they belong between begin() and end().
 */
package com.sellevo.zengine.graphics;

import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineInvalidStateException;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.core.math.Matrix4;
import com.sellevo.zengine.utils.BufferUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.IntBuffer;

/**
 * A GL 2.0 program linked from a vertex and a fragment GLShader. Locations are looked up by name on
 * each call; a name the program does not use (location -1) is skipped.
 */
public class GLProgram extends GLResource {

	/** The SpriteBatch program: attribute and uniform names follow VertexElement.getAlias and Mesh. */
	private static final String DEFAULT_VERTEX_SHADER = "attribute vec4 a_position;\n"
			+ "attribute vec4 a_color;\n"
			+ "attribute vec2 a_texCoord0;\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoord;\n"
			+ "void main() {\n"
			+ "  v_color = a_color;\n"
			+ "  v_texCoord = a_texCoord0;\n"
			+ "  gl_Position = u_projTrans * a_position;\n"
			+ "}\n";
	/**
	 * An ES fragment shader has no default float precision, so mediump is declared; the vertex
	 * colour times the texel gives the tinted sprite.
	 */
	private static final String DEFAULT_FRAGMENT_SHADER = "precision mediump float;\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoord;\n"
			+ "uniform sampler2D u_texture;\n"
			+ "void main() {\n"
			+ "  gl_FragColor = v_color * texture2D(u_texture, v_texCoord);\n"
			+ "}\n";

	private final GLShader vertexShader;
	private final GLShader fragmentShader;

	/**
	 * Each call compiles and links a new program, which the caller owns and must dispose.
	 */
	public static GLProgram createDefaultProgram() {
		return new GLProgram(DEFAULT_VERTEX_SHADER, DEFAULT_FRAGMENT_SHADER);
	}

	public GLProgram(FileHandle vertexFile, FileHandle fragmentFile) {
		// Both files are read in full before either shader is compiled, and an unreadable file
		// throws EngineRuntimeException.
		this(readText(vertexFile), readText(fragmentFile));
	}

	public GLProgram(String vertexSource, String fragmentSource) {
		vertexShader = new GLShader(vertexSource, GL20.GL_VERTEX_SHADER);
		fragmentShader = new GLShader(fragmentSource, GL20.GL_FRAGMENT_SHADER);
		// The shaders are compiled first so that link() can attach their names.
		link();
	}

	private static String readText(FileHandle file) {
		InputStream in = file.read();
		if (in == null)
			throw new EngineRuntimeException("Cannot read shader: " + file.getPath());
		try {
			// The inner finally closes the stream even when reading fails, and an IOException from
			// either reading or closing becomes EngineRuntimeException.
			try {
				return new String(in.readAllBytes(), "UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new EngineRuntimeException("Cannot read shader: " + file.getPath());
		}
	}

	/**
	 * Like GLShader.compile, a zero from glCreateProgram leaves the program invalid without
	 * throwing, and a failed link throws with the info log.
	 */
	private void link() {
		GL20 gl = Z.gl20;
		int program = gl.glCreateProgram();
		if (program == 0) {
			glName = -1;
			return;
		}
		gl.glAttachShader(program, vertexShader.getGlName());
		gl.glAttachShader(program, fragmentShader.getGlName());
		gl.glLinkProgram(program);
		IntBuffer status = BufferUtils.newIntBuffer(1);
		gl.glGetProgramiv(program, GL20.GL_LINK_STATUS, status);
		if (status.get(0) == 0) {
			String log = gl.glGetProgramInfoLog(program);
			// The log is taken before deleting, because it belongs to the program object.
			gl.glDeleteProgram(program);
			glName = -1;
			throw new EngineInvalidStateException("Error linking program: " + log);
		}
		glName = program;
	}

	/**
	 * Makes this the current program, building it again first if the context was lost.
	 */
	public void begin() {
		if (!isValid()) {
			vertexShader.checkManaged();
			fragmentShader.checkManaged();
			link();
		}
		Z.gl20.glUseProgram(glName);
	}

	public void end() {
		Z.gl20.glUseProgram(0);
	}

	public void setUniformi(String name, int value) {
		// An unused name yields location -1, which reaches glUniform1i and is ignored rather than
		// failing.
		Z.gl20.glUniform1i(Z.gl20.glGetUniformLocation(glName, name), value);
	}

	public void setUniformf(String name, float value) {
		Z.gl20.glUniform1f(Z.gl20.glGetUniformLocation(glName, name), value);
	}

	public void setUniformf(String name, float x, float y) {
		Z.gl20.glUniform2f(Z.gl20.glGetUniformLocation(glName, name), x, y);
	}

	public void setUniformf(String name, float x, float y, float z, float w) {
		Z.gl20.glUniform4f(Z.gl20.glGetUniformLocation(glName, name), x, y, z, w);
	}

	public void setUniformMatrix(String name, Matrix4 matrix) {
		// The count is 1 and transpose is false, so the buffer is read as one column-major matrix.
		Z.gl20.glUniformMatrix4fv(Z.gl20.glGetUniformLocation(glName, name), 1, false, matrix.getBuffer());
	}

	/**
	 * Points the attribute at client memory, read from the buffer's position.
	 */
	public void setVertexAttribute(String name, int size, int type, boolean normalize, int stride, Buffer buffer) {
		int location = Z.gl20.glGetAttribLocation(glName, name);
		if (location != -1)
			Z.gl20.glVertexAttribPointer(location, size, type, normalize, stride, buffer);
	}

	/**
	 * Points the attribute at a byte offset into the bound GL_ARRAY_BUFFER.
	 */
	public void setVertexAttribute(String name, int size, int type, boolean normalize, int stride, int offset) {
		int location = Z.gl20.glGetAttribLocation(glName, name);
		if (location != -1)
			Z.gl20.glVertexAttribPointer(location, size, type, normalize, stride, offset);
	}

	public void enableVertexAttributeByName(String name) {
		int location = Z.gl20.glGetAttribLocation(glName, name);
		if (location != -1)
			Z.gl20.glEnableVertexAttribArray(location);
	}

	public void disableVertexAttributeByName(String name) {
		int location = Z.gl20.glGetAttribLocation(glName, name);
		if (location != -1)
			Z.gl20.glDisableVertexAttribArray(location);
	}

	@Override
	public void dispose() {
		// glName is -1 after a failed create or link, so only a real program name is deleted,
		// while the shaders are disposed either way.
		if (glName > 0)
			Z.gl20.glDeleteProgram(glName);
		vertexShader.dispose();
		fragmentShader.dispose();
		super.dispose();
	}
}
