/*
 * Connects the engine's renderer to an Android GLSurfaceView. createSurface builds the view and
 * chooses GL ES 1.x or 2.0, and then the view's GL thread calls onSurfaceCreated, onSurfaceChanged
 * and onDrawFrame. onSurfaceCreated wraps the chosen GLES statics in adapter objects, stores them
 * on the renderer and in Z's static GL fields, and reads the texture size limit, all on the GL
 * thread. runOnGlThread lets other threads run GL work there and blocks the caller until that work
 * has run. The nested adapters do nothing but forward each call to the matching android.opengl
 * method.
 */
package com.sellevo.zengine.graphics;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import com.sellevo.zengine.core.AndroidGLSurfaceView1;
import com.sellevo.zengine.core.ResolutionFix;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineNotSupportedException;
import com.sellevo.zengine.utils.BufferUtils;
import com.sellevo.zengine.utils.GLUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGLConfig;

/**
 * Renderer on an Android GLSurfaceView. The GL thread calls onSurfaceCreated, onSurfaceChanged and
 * onDrawFrame; the engine's GL interfaces are served by the android.opengl.GLES* statics.
 */
public class AndroidRenderer extends Renderer implements GLSurfaceView.Renderer {
	/**
	 * Rebuilt by each createSurface call; runOnGlThread queues work on it, so it must exist before
	 * another thread calls that method.
	 */
	private AndroidGLSurfaceView1 view;
	/**
	 * Decided in createSurface and read in onSurfaceCreated to pick the adapter; it is true
	 * exactly when the view was asked for an ES 2.0 context.
	 */
	private boolean useGL20;
	/**
	 * Stays true after the first onSurfaceCreated, so later calls know the earlier context and its
	 * objects are gone.
	 */
	private boolean surfaceCreated;
	/**
	 * Thread that last ran onSurfaceCreated, and runOnGlThread compares the current thread against
	 * it.
	 */
	private Thread glThread;

	/**
	 * Passes the preferred design size, GL mode and resolution fix to Renderer; the view is not
	 * built until createSurface is called.
	 */
	public AndroidRenderer(int preferredWidth, int preferredHeight, Renderer.GLMode glMode,
			ResolutionFix resolutionFix) {
		super(preferredWidth, preferredHeight, glMode, resolutionFix);
	}

	/**
	 * Builds a new view for the current activity. GL 2.0 modes ask for an ES 2.0 context when the
	 * device reports one; GL20Required fails otherwise.
	 */
	@Override
	public void createSurface() {
		// Z.app is cast to Context, so the application object must be an Android Context when this
		// runs.
		Context context = (Context) Z.app;
		view = new AndroidGLSurfaceView1(context);
		// Reset first so that a later call in GL1xPreferred mode cannot keep a 2.0 choice from an
		// earlier surface.
		useGL20 = false;
		// GL1xPreferred skips the device check and stays on ES 1.x.
		if (glMode != GLMode.GL1xPreferred) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// reqGlEsVersion keeps the major version in the high 16 bits and the minor in the low
			// 16, so 0x20000 is 2.0, and a device reporting 0x30000 (3.0) also passes.
			useGL20 = am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
			// Any mode other than GL20Required falls back to ES 1.x when 2.0 is missing, with
			// useGL20 left false.
			if (!useGL20 && glMode == GLMode.GL20Required)
				throw new EngineNotSupportedException("GL ES 2.0");
			// GLSurfaceView needs the client version set before setRenderer, and this order keeps
			// to that.
			if (useGL20)
				view.setEGLContextClientVersion(2);
		}
		// Setting the renderer starts the view's GL thread, which later calls the callbacks below.
		view.setRenderer(this);
	}

	/**
	 * GL work from another thread (an asynchronous asset load) is queued to the GL thread, and the caller waits
	 * until it has run there.
	 */
	public void runOnGlThread(final Runnable work) {
		// On the GL thread the work runs at once, because queueing it and then awaiting would
		// block the only thread that could run it.
		if (Thread.currentThread() == glThread) {
			work.run();
			return;
		}
		// One count, released by the queued runnable once the work is done.
		final CountDownLatch done = new CountDownLatch(1);
		view.queueEvent(new Runnable() {
			@Override
			public void run() {
				try {
					work.run();
				} finally {
					done.countDown();
				}
			}
		});
		try {
			// Blocks until the GL thread has run the work, so the caller can use what it produced
			// right after this returns.
			done.await();
		} catch (InterruptedException e) {
			// An interrupt ends the wait early, possibly before the work has run; the flag is set
			// again so the calling thread can still see it.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * The view from the latest createSurface, or null before the first call.
	 */
	public GLSurfaceView getView() {
		return view;
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}

	/**
	 * Returning false tells the caller the requested mode was not applied.
	 */
	@Override
	public boolean setDisplayMode(int width, int height, boolean fullscreen) {
		// The surface size is the activity's; it cannot be chosen here.
		return false;
	}

	@Override
	public void onSurfaceCreated(javax.microedition.khronos.opengles.GL10 unused, EGLConfig config) {
		// Recorded here because this callback runs on the GL thread, which is what runOnGlThread
		// checks for.
		glThread = Thread.currentThread();
		// Only one family of adapters is set: with 2.0, gl10 and gl11 are null, so code must check
		// which field is set before it uses a version-specific interface.
		if (useGL20) {
			gl20 = new AndroidGL20();
			gl10 = null;
			gl11 = null;
			gl = gl20;
		} else {
			// The same ES 1.x adapter object fills both gl10 and gl11.
			AndroidGL11 gl1 = new AndroidGL11();
			gl10 = gl1;
			gl11 = gl1;
			gl20 = null;
			gl = gl1;
		}
		// Copied into Z so engine code can reach the current context's interfaces statically; each
		// surface creation replaces them.
		Z.gl = gl;
		Z.gl10 = gl10;
		Z.gl11 = gl11;
		Z.gl20 = gl20;
		// Set only when GLUtils reports framebuffer-object support for the current context and
		// null otherwise, so users of Z.gl11fboEXT must check for null.
		Z.gl11fboEXT = GLUtils.isFrameBufferObjectSupported(gl) ? new AndroidGL11FBOExt() : null;

		// GL_MAX_TEXTURE_SIZE is the largest texture width or height the context accepts, and it
		// is read once per context; for example, a device that reports 4096 allows textures up to
		// 4096x4096.
		IntBuffer value = BufferUtils.newIntBuffer(1);
		gl.glGetIntegerv(GLCommon.GL_MAX_TEXTURE_SIZE, value);
		MAX_TEXTURE_SIZE = value.get(0);

		// GL_TEXTURE_2D is a fixed-function switch that exists only in ES 1.x; ES 2.0 samples
		// textures in shaders and rejects this cap.
		if (gl20 == null)
			gl.glEnable(GLCommon.GL_TEXTURE_2D);

		// A second creation means the old context, with every name in it, is gone.
		if (surfaceCreated)
			GLResource.invalidateAll();
		// Set after the check so the first creation, with nothing to invalidate, skips
		// invalidateAll.
		surfaceCreated = true;
		// Built only on the first creation; later creations reuse the same batch.
		if (spriteBatch == null)
			spriteBatch = new SpriteBatch();

		// The listener is told last, once the GL interfaces, the texture limit and the sprite
		// batch are all in place.
		if (Z.appListener != null)
			Z.appListener.onGlCreated();
	}

	@Override
	public void onSurfaceChanged(javax.microedition.khronos.opengles.GL10 unused, int width, int height) {
		// The surface size in pixels, which can differ from the preferred design size.
		screenWidth = width;
		screenHeight = height;
		// Ratio of surface size to design size on each axis; for example, a 1600x960 surface with
		// an 800x480 preferred size gives 2 and 2, and 1280x720 gives 1.6 and 1.5.
		rawScale.set((float) width / preferredWidth, (float) height / preferredHeight);
		// Display figures come from the view's DisplayMetrics, apart from width and height, which
		// are the surface's.
		DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
		screen.absoluteWidht = metrics.widthPixels;
		screen.absoluteHeight = metrics.heightPixels;
		screen.density = metrics.density;
		screen.xdpi = metrics.xdpi;
		screen.ydpi = metrics.ydpi;
		screen.scaledDensity = metrics.scaledDensity;
		// The listener sees the new sizes, because every field above is written before this call.
		if (Z.appListener != null)
			Z.appListener.onViewChanged();
	}

	@Override
	public void onDrawFrame(javax.microedition.khronos.opengles.GL10 unused) {
		// The GL10 passed in is not used; drawing goes through the no-argument onDrawFrame and the
		// engine's own GL interfaces.
		onDrawFrame();
	}

	/** GL ES 1.x: the 1.0 calls through GLES10, buffer objects through GLES11. */
	static class AndroidGL11 implements GL11 {
		/**
		 * Each method passes its arguments unchanged to the matching GLES10 static, which acts on
		 * the context current on the calling thread, so these must run on the GL thread.
		 */
		public void glViewport(int x, int y, int width, int height) { GLES10.glViewport(x, y, width, height); }
		public void glScissor(int x, int y, int width, int height) { GLES10.glScissor(x, y, width, height); }
		public void glClearColor(float r, float g, float b, float a) { GLES10.glClearColor(r, g, b, a); }
		public void glClear(int mask) { GLES10.glClear(mask); }
		public void glEnable(int cap) { GLES10.glEnable(cap); }
		public void glDisable(int cap) { GLES10.glDisable(cap); }
		public void glBlendFunc(int sfactor, int dfactor) { GLES10.glBlendFunc(sfactor, dfactor); }
		public void glBindTexture(int target, int texture) { GLES10.glBindTexture(target, texture); }
		public void glGenTextures(int n, IntBuffer textures) { GLES10.glGenTextures(n, textures); }
		public void glDeleteTextures(int n, IntBuffer textures) { GLES10.glDeleteTextures(n, textures); }
		public void glPixelStorei(int pname, int param) { GLES10.glPixelStorei(pname, param); }
		public void glTexParameterf(int target, int pname, float param) { GLES10.glTexParameterf(target, pname, param); }
		public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels) {
			GLES10.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels);
		}
		public void glGetIntegerv(int pname, IntBuffer params) { GLES10.glGetIntegerv(pname, params); }
		public String glGetString(int name) { return GLES10.glGetString(name); }
		/**
		 * This overload reads indices from client memory through the Buffer; the int overload
		 * further down reads them at a byte offset into the bound element buffer.
		 */
		public void glDrawElements(int mode, int count, int type, Buffer indices) { GLES10.glDrawElements(mode, count, type, indices); }
		public void glMatrixMode(int mode) { GLES10.glMatrixMode(mode); }
		public void glLoadIdentity() { GLES10.glLoadIdentity(); }
		/**
		 * glLoadMatrixf takes 16 floats in column-major order, the same layout Matrix4 uses.
		 */
		public void glLoadMatrixf(FloatBuffer m) { GLES10.glLoadMatrixf(m); }
		public void glEnableClientState(int array) { GLES10.glEnableClientState(array); }
		public void glDisableClientState(int array) { GLES10.glDisableClientState(array); }
		public void glClientActiveTexture(int texture) { GLES10.glClientActiveTexture(texture); }
		/**
		 * The client-array pointer forms take a Buffer of vertex data that GL reads at draw time,
		 * so it must stay unchanged until the draw.
		 */
		public void glVertexPointer(int size, int type, int stride, Buffer pointer) { GLES10.glVertexPointer(size, type, stride, pointer); }
		public void glNormalPointer(int type, int stride, Buffer pointer) { GLES10.glNormalPointer(type, stride, pointer); }
		public void glTexCoordPointer(int size, int type, int stride, Buffer pointer) { GLES10.glTexCoordPointer(size, type, stride, pointer); }
		public void glColorPointer(int size, int type, int stride, Buffer pointer) { GLES10.glColorPointer(size, type, stride, pointer); }
		/**
		 * Buffer-object calls go through GLES11, because vertex buffer objects are an ES 1.1
		 * feature that GLES10 lacks.
		 */
		public void glGenBuffers(int n, IntBuffer buffers) { GLES11.glGenBuffers(n, buffers); }
		public void glDeleteBuffers(int n, IntBuffer buffers) { GLES11.glDeleteBuffers(n, buffers); }
		public void glBindBuffer(int target, int buffer) { GLES11.glBindBuffer(target, buffer); }
		public void glBufferData(int target, int size, Buffer data, int usage) { GLES11.glBufferData(target, size, data, usage); }
		/**
		 * These int forms take a byte offset into the buffer bound to GL_ARRAY_BUFFER instead of a
		 * client pointer.
		 */
		public void glVertexPointer(int size, int type, int stride, int offset) { GLES11.glVertexPointer(size, type, stride, offset); }
		public void glNormalPointer(int type, int stride, int offset) { GLES11.glNormalPointer(type, stride, offset); }
		public void glTexCoordPointer(int size, int type, int stride, int offset) { GLES11.glTexCoordPointer(size, type, stride, offset); }
		public void glColorPointer(int size, int type, int stride, int offset) { GLES11.glColorPointer(size, type, stride, offset); }
		public void glDrawElements(int mode, int count, int type, int offset) { GLES11.glDrawElements(mode, count, type, offset); }
	}

	/** GL ES 2.0 through GLES20. */
	static class AndroidGL20 implements GL20 {
		/**
		 * Forwards to GLES20 in the same way; ES 2.0 has no matrix stack or client-state arrays,
		 * so transforms and vertex data go through shaders, uniforms and attributes instead.
		 */
		public void glViewport(int x, int y, int width, int height) { GLES20.glViewport(x, y, width, height); }
		public void glScissor(int x, int y, int width, int height) { GLES20.glScissor(x, y, width, height); }
		public void glClearColor(float r, float g, float b, float a) { GLES20.glClearColor(r, g, b, a); }
		public void glClear(int mask) { GLES20.glClear(mask); }
		public void glEnable(int cap) { GLES20.glEnable(cap); }
		public void glDisable(int cap) { GLES20.glDisable(cap); }
		public void glBlendFunc(int sfactor, int dfactor) { GLES20.glBlendFunc(sfactor, dfactor); }
		public void glBindTexture(int target, int texture) { GLES20.glBindTexture(target, texture); }
		public void glGenTextures(int n, IntBuffer textures) { GLES20.glGenTextures(n, textures); }
		public void glDeleteTextures(int n, IntBuffer textures) { GLES20.glDeleteTextures(n, textures); }
		public void glPixelStorei(int pname, int param) { GLES20.glPixelStorei(pname, param); }
		public void glTexParameterf(int target, int pname, float param) { GLES20.glTexParameterf(target, pname, param); }
		public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels) {
			GLES20.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels);
		}
		public void glGetIntegerv(int pname, IntBuffer params) { GLES20.glGetIntegerv(pname, params); }
		public String glGetString(int name) { return GLES20.glGetString(name); }
		public void glDrawElements(int mode, int count, int type, Buffer indices) { GLES20.glDrawElements(mode, count, type, indices); }
		/**
		 * Shader and program creation return GL names as ints, and 0 means creation failed.
		 */
		public int glCreateShader(int type) { return GLES20.glCreateShader(type); }
		public void glShaderSource(int shader, String source) { GLES20.glShaderSource(shader, source); }
		public void glCompileShader(int shader) { GLES20.glCompileShader(shader); }
		/**
		 * Compile and link status come back through the IntBuffer, and the info log gives the
		 * reason for a failure.
		 */
		public void glGetShaderiv(int shader, int pname, IntBuffer params) { GLES20.glGetShaderiv(shader, pname, params); }
		public String glGetShaderInfoLog(int shader) { return GLES20.glGetShaderInfoLog(shader); }
		public void glDeleteShader(int shader) { GLES20.glDeleteShader(shader); }
		public int glCreateProgram() { return GLES20.glCreateProgram(); }
		public void glAttachShader(int program, int shader) { GLES20.glAttachShader(program, shader); }
		public void glLinkProgram(int program) { GLES20.glLinkProgram(program); }
		public void glGetProgramiv(int program, int pname, IntBuffer params) { GLES20.glGetProgramiv(program, pname, params); }
		public String glGetProgramInfoLog(int program) { return GLES20.glGetProgramInfoLog(program); }
		public void glUseProgram(int program) { GLES20.glUseProgram(program); }
		public void glDeleteProgram(int program) { GLES20.glDeleteProgram(program); }
		/**
		 * Returns -1 when the name is not an active uniform in the linked program, and GL ignores
		 * uniform calls at location -1.
		 */
		public int glGetUniformLocation(int program, String name) { return GLES20.glGetUniformLocation(program, name); }
		public void glUniform1i(int location, int x) { GLES20.glUniform1i(location, x); }
		public void glUniform1f(int location, float x) { GLES20.glUniform1f(location, x); }
		public void glUniform2f(int location, float x, float y) { GLES20.glUniform2f(location, x, y); }
		public void glUniform4f(int location, float x, float y, float z, float w) { GLES20.glUniform4f(location, x, y, z, w); }
		/**
		 * ES 2.0 requires transpose to be false, so the matrix must already be column-major.
		 */
		public void glUniformMatrix4fv(int location, int count, boolean transpose, FloatBuffer value) { GLES20.glUniformMatrix4fv(location, count, transpose, value); }
		/**
		 * Returns -1 as well when the attribute is not active in the program.
		 */
		public int glGetAttribLocation(int program, String name) { return GLES20.glGetAttribLocation(program, name); }
		public void glEnableVertexAttribArray(int index) { GLES20.glEnableVertexAttribArray(index); }
		public void glDisableVertexAttribArray(int index) { GLES20.glDisableVertexAttribArray(index); }
		/**
		 * The Buffer form reads client memory; the int form below is a byte offset into the bound
		 * GL_ARRAY_BUFFER.
		 */
		public void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer ptr) {
			GLES20.glVertexAttribPointer(index, size, type, normalized, stride, ptr);
		}
		public void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int offset) {
			GLES20.glVertexAttribPointer(index, size, type, normalized, stride, offset);
		}
		public void glGenBuffers(int n, IntBuffer buffers) { GLES20.glGenBuffers(n, buffers); }
		public void glDeleteBuffers(int n, IntBuffer buffers) { GLES20.glDeleteBuffers(n, buffers); }
		public void glBindBuffer(int target, int buffer) { GLES20.glBindBuffer(target, buffer); }
		public void glBufferData(int target, int size, Buffer data, int usage) { GLES20.glBufferData(target, size, data, usage); }
		public void glDrawElements(int mode, int count, int type, int offset) { GLES20.glDrawElements(mode, count, type, offset); }
		/**
		 * Framebuffer and renderbuffer calls are core in ES 2.0, so this path needs no extension
		 * adapter.
		 */
		public void glGenFramebuffers(int n, IntBuffer framebuffers) { GLES20.glGenFramebuffers(n, framebuffers); }
		public void glDeleteFramebuffers(int n, IntBuffer framebuffers) { GLES20.glDeleteFramebuffers(n, framebuffers); }
		public void glBindFramebuffer(int target, int framebuffer) { GLES20.glBindFramebuffer(target, framebuffer); }
		public void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
			GLES20.glFramebufferTexture2D(target, attachment, textarget, texture, level);
		}
		/**
		 * Returns GL_FRAMEBUFFER_COMPLETE when the bound framebuffer can be drawn to; any other
		 * value names the reason it cannot.
		 */
		public int glCheckFramebufferStatus(int target) { return GLES20.glCheckFramebufferStatus(target); }
		public void glGenRenderbuffers(int n, IntBuffer renderbuffers) { GLES20.glGenRenderbuffers(n, renderbuffers); }
		public void glBindRenderbuffer(int target, int renderbuffer) { GLES20.glBindRenderbuffer(target, renderbuffer); }
		public void glRenderbufferStorage(int target, int internalformat, int width, int height) {
			GLES20.glRenderbufferStorage(target, internalformat, width, height);
		}
		public void glFramebufferRenderbuffer(int target, int attachment, int renderbuffertarget, int renderbuffer) {
			GLES20.glFramebufferRenderbuffer(target, attachment, renderbuffertarget, renderbuffer);
		}
		/**
		 * Separate colour and alpha blending is core only in ES 2.0, so only this adapter offers
		 * it.
		 */
		public void glBlendFuncSeparate(int srcRGB, int dstRGB, int srcAlpha, int dstAlpha) { GLES20.glBlendFuncSeparate(srcRGB, dstRGB, srcAlpha, dstAlpha); }
		public void glBlendEquationSeparate(int modeRGB, int modeAlpha) { GLES20.glBlendEquationSeparate(modeRGB, modeAlpha); }
		public void glBlendEquation(int mode) { GLES20.glBlendEquation(mode); }
	}

	/** The framebuffer extension of GL ES 1.x through the GLES11Ext OES calls, which take the same enums. */
	static class AndroidGL11FBOExt implements GL11FBOExt {
		/**
		 * Each method swaps the EXT suffix for OES and passes its arguments on as they are.
		 */
		public void glBindFramebufferEXT(int target, int framebuffer) { GLES11Ext.glBindFramebufferOES(target, framebuffer); }
		public void glBindRenderbufferEXT(int target, int renderbuffer) { GLES11Ext.glBindRenderbufferOES(target, renderbuffer); }
		public int glCheckFramebufferStatusEXT(int target) { return GLES11Ext.glCheckFramebufferStatusOES(target); }
		public void glDeleteFramebuffersEXT(int n, IntBuffer framebuffers) { GLES11Ext.glDeleteFramebuffersOES(n, framebuffers); }
		/**
		 * The int[] overloads read or write the array starting at offset, as an alternative to an
		 * IntBuffer.
		 */
		public void glDeleteFramebuffersEXT(int n, int[] framebuffers, int offset) { GLES11Ext.glDeleteFramebuffersOES(n, framebuffers, offset); }
		public void glDeleteRenderbuffersEXT(int n, IntBuffer renderbuffers) { GLES11Ext.glDeleteRenderbuffersOES(n, renderbuffers); }
		public void glDeleteRenderbuffersEXT(int n, int[] renderbuffers, int offset) { GLES11Ext.glDeleteRenderbuffersOES(n, renderbuffers, offset); }
		public void glFramebufferRenderbufferEXT(int target, int attachment, int renderbuffertarget, int renderbuffer) {
			GLES11Ext.glFramebufferRenderbufferOES(target, attachment, renderbuffertarget, renderbuffer);
		}
		public void glFramebufferTexture2DEXT(int target, int attachment, int textarget, int texture, int level) {
			GLES11Ext.glFramebufferTexture2DOES(target, attachment, textarget, texture, level);
		}
		public void glGenFramebuffersEXT(int n, IntBuffer framebuffers) { GLES11Ext.glGenFramebuffersOES(n, framebuffers); }
		public void glGenFramebuffersEXT(int n, int[] framebuffers, int offset) { GLES11Ext.glGenFramebuffersOES(n, framebuffers, offset); }
		public void glGenRenderbuffersEXT(int n, IntBuffer renderbuffers) { GLES11Ext.glGenRenderbuffersOES(n, renderbuffers); }
		public void glGenRenderbuffersEXT(int n, int[] renderbuffers, int offset) { GLES11Ext.glGenRenderbuffersOES(n, renderbuffers, offset); }
		/**
		 * Builds the mipmap chain of the texture bound to target from its level 0 image.
		 */
		public void glGenerateMipmapEXT(int target) { GLES11Ext.glGenerateMipmapOES(target); }
		public void glGetFramebufferAttachmentParameterivEXT(int target, int attachment, int pname, IntBuffer params) {
			GLES11Ext.glGetFramebufferAttachmentParameterivOES(target, attachment, pname, params);
		}
		public void glGetFramebufferAttachmentParameterivEXT(int target, int attachment, int pname, int[] params, int offset) {
			GLES11Ext.glGetFramebufferAttachmentParameterivOES(target, attachment, pname, params, offset);
		}
		public void glGetRenderbufferParameterivEXT(int target, int pname, IntBuffer params) { GLES11Ext.glGetRenderbufferParameterivOES(target, pname, params); }
		public void glGetRenderbufferParameterivEXT(int target, int pname, int[] params, int offset) { GLES11Ext.glGetRenderbufferParameterivOES(target, pname, params, offset); }
		/**
		 * True only for a name that is a framebuffer object in the current context.
		 */
		public boolean glIsFramebufferEXT(int framebuffer) { return GLES11Ext.glIsFramebufferOES(framebuffer); }
		public boolean glIsRenderbufferEXT(int renderbuffer) { return GLES11Ext.glIsRenderbufferOES(renderbuffer); }
		public void glRenderbufferStorageEXT(int target, int internalformat, int width, int height) {
			GLES11Ext.glRenderbufferStorageOES(target, internalformat, width, height);
		}
	}
}
