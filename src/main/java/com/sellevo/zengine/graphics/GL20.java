/*
 * Declares the ES 2.0 calls on top of GLCommon, in the order GL expects. A shader is created,
 * given source and compiled, and two shaders are attached to a program that is linked and made
 * current. Uniforms and attributes are then set through locations looked up by name. Buffer and
 * framebuffer objects follow a generate, bind, then fill or attach sequence, and the status
 * queries report whether each step succeeded.
 */
package com.sellevo.zengine.graphics;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * GL ES 2.0 calls: shaders, programs, buffer objects, framebuffers and separate blending.
 */
public interface GL20 extends GLCommon {
	public static final int GL_FRAGMENT_SHADER = 35632;
	public static final int GL_VERTEX_SHADER = 35633;
	/**
	 * These are read with glGetShaderiv or glGetProgramiv into a one-element IntBuffer, where zero
	 * means failure, as GLProgram.link checks for the link status.
	 */
	public static final int GL_COMPILE_STATUS = 35713;
	public static final int GL_LINK_STATUS = 35714;

	/**
	 * This has the same value as GL11.GL_ARRAY_BUFFER, so code written against either interface
	 * binds the same target.
	 */
	public static final int GL_ARRAY_BUFFER = 34962;
	public static final int GL_ELEMENT_ARRAY_BUFFER = 34963;
	public static final int GL_STATIC_DRAW = 35044;
	public static final int GL_DYNAMIC_DRAW = 35048;

	/**
	 * A framebuffer is generated, bound to GL_FRAMEBUFFER and given a texture or renderbuffer
	 * attachment, then glCheckFramebufferStatus is compared with GL_FRAMEBUFFER_COMPLETE before
	 * drawing into it.
	 */
	public static final int GL_FRAMEBUFFER = 36160;
	public static final int GL_RENDERBUFFER = 36161;
	public static final int GL_FRAMEBUFFER_COMPLETE = 36053;
	public static final int GL_COLOR_ATTACHMENT0 = 36064;
	public static final int GL_DEPTH_ATTACHMENT = 36096;

	/**
	 * The constant-colour factors extend GLCommon's blend factors, and the GL_FUNC_ values are
	 * modes for glBlendEquation and glBlendEquationSeparate.
	 */
	public static final int GL_CONSTANT_COLOR = 32769;
	public static final int GL_ONE_MINUS_CONSTANT_COLOR = 32770;
	public static final int GL_CONSTANT_ALPHA = 32771;
	public static final int GL_ONE_MINUS_CONSTANT_ALPHA = 32772;
	public static final int GL_FUNC_ADD = 32774;
	public static final int GL_FUNC_SUBTRACT = 32778;
	public static final int GL_FUNC_REVERSE_SUBTRACT = 32779;
	/** GL_MIN and GL_MAX are ES 3.0 (or EXT_blend_minmax) values; GLES20 has no such fields. */
	public static final int GL_MIN = 32775;
	public static final int GL_MAX = 32776;

	public int glCreateShader(int type);

	public void glShaderSource(int shader, String source);

	public void glCompileShader(int shader);

	public void glGetShaderiv(int shader, int pname, IntBuffer params);

	public String glGetShaderInfoLog(int shader);

	public void glDeleteShader(int shader);

	public int glCreateProgram();

	public void glAttachShader(int program, int shader);

	public void glLinkProgram(int program);

	public void glGetProgramiv(int program, int pname, IntBuffer params);

	public String glGetProgramInfoLog(int program);

	public void glUseProgram(int program);

	public void glDeleteProgram(int program);

	/**
	 * Returns -1 for a name the linked program does not use; GLProgram's attribute methods skip
	 * that value, and its uniform setters pass it on, which glUniform ignores.
	 */
	public int glGetUniformLocation(int program, String name);

	public void glUniform1i(int location, int x);

	public void glUniform1f(int location, float x);

	public void glUniform2f(int location, float x, float y);

	public void glUniform4f(int location, float x, float y, float z, float w);

	public void glUniformMatrix4fv(int location, int count, boolean transpose, FloatBuffer value);

	public int glGetAttribLocation(int program, String name);

	public void glEnableVertexAttribArray(int index);

	public void glDisableVertexAttribArray(int index);

	/**
	 * This is the client-memory form; the int-offset overload below reads from the buffer bound to
	 * GL_ARRAY_BUFFER instead.
	 */
	public void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer ptr);

	public void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int offset);

	public void glGenBuffers(int n, IntBuffer buffers);

	public void glDeleteBuffers(int n, IntBuffer buffers);

	public void glBindBuffer(int target, int buffer);

	public void glBufferData(int target, int size, Buffer data, int usage);

	/**
	 * offset is a byte offset into the buffer bound to GL_ELEMENT_ARRAY_BUFFER, unlike GLCommon's
	 * overload, which takes the indices as a Buffer.
	 */
	public void glDrawElements(int mode, int count, int type, int offset);

	public void glGenFramebuffers(int n, IntBuffer framebuffers);

	public void glDeleteFramebuffers(int n, IntBuffer framebuffers);

	public void glBindFramebuffer(int target, int framebuffer);

	public void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level);

	public int glCheckFramebufferStatus(int target);

	public void glGenRenderbuffers(int n, IntBuffer renderbuffers);

	public void glBindRenderbuffer(int target, int renderbuffer);

	public void glRenderbufferStorage(int target, int internalformat, int width, int height);

	public void glFramebufferRenderbuffer(int target, int attachment, int renderbuffertarget, int renderbuffer);

	public void glBlendFuncSeparate(int srcRGB, int dstRGB, int srcAlpha, int dstAlpha);

	public void glBlendEquationSeparate(int modeRGB, int modeAlpha);

	public void glBlendEquation(int mode);
}
