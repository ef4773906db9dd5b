/*
 * Compiles one vertex or fragment shader from source at construction, through the shared GL 2.0
 * context. It keeps the GL name, a compiled flag and the accumulated info log. A failed compile
 * throws with the log. A failed glCreateShader leaves the shader invalid without throwing. After
 * invalidation, checkManaged compiles again from the kept source.
 */
package com.sellevo.zengine.graphics;

import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineInvalidStateException;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.utils.BufferUtils;

import java.nio.IntBuffer;

public class GLShader extends GLResource {

	private final String source;
	private int shaderType;
	private boolean compiled;
	private String log;
	final static IntBuffer intbuf = BufferUtils.newIntBuffer(1);

	public GLShader(String source, int shaderType) {
		log = "";
		if (source == null)
			throw new EngineRuntimeException("no source for shader");
		// Any type other than vertex or fragment is rejected before any GL call is made.
		if (shaderType != GL20.GL_VERTEX_SHADER
				&& shaderType != GL20.GL_FRAGMENT_SHADER) {
			throw new EngineRuntimeException("Invalid shader type");
		}
		this.source = source;
		this.shaderType = shaderType;
		compile();
	}

	private void compile() {
		GL20 gl = Z.gl20;
		IntBuffer intbuf = BufferUtils.newIntBuffer(1);
		int shader = gl.glCreateShader(shaderType);
		// glCreateShader returns 0 when it cannot create a shader; that case returns quietly with
		// the shader marked invalid.
		if (shader == 0) {
			this.glName = -1;
			compiled = false;
			return;
		}
		gl.glShaderSource(shader, source);
		gl.glCompileShader(shader);
		gl.glGetShaderiv(shader, GL20.GL_COMPILE_STATUS, intbuf);
		if (intbuf.get(0) == 0) {
			// The log is appended to, not replaced, so the text from each failed compile adds up.
			log += gl.glGetShaderInfoLog(shader);
			this.glName = -1;
			compiled = false;
			throw new EngineInvalidStateException("Error compiling shader: "
					+ log);
		} else {
			this.glName = shader;
			compiled = true;
		}
	}

	public String getLog() {
		return log;
	}

	public boolean isCompiled() {
		return compiled;
	}

	public void dispose() {
		
		// Only a positive name is deleted, so disposing an invalid or already disposed shader
		// makes no GL call.
		if(glName > 0)
		{
			Z.gl20.glDeleteShader(glName);
			compiled = false;
		}
		super.dispose();
	}

	void checkManaged() {
		if(!isValid())
			compile();
	}
	
	@Override
	public boolean isValid() {
		// Valid needs both a positive name and a successful compile.
		return super.isValid() && compiled;
	}

}
