// Device stand-in: the GL thread of the activity's GLSurfaceView. Robolectric makes no GL surface, so this calls the
// engine's renderer as that thread would: surface created and changed, then one frame per 1/60 s of real time. Work
// the frames post to the UI thread runs between frames; events queued to the view (GLSurfaceView.queueEvent) run on
// this thread before the next frame.
package com.dradavex.device;

import android.opengl.GLSurfaceView;

import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.graphics.AndroidRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ConcurrentLinkedQueue;

public class GlThread {
	public static int width = 800;
	public static int height = 480;
	static final ConcurrentLinkedQueue<Runnable> events = new ConcurrentLinkedQueue<Runnable>();

	@Implements(GLSurfaceView.class)
	public static class View extends ShadowGLSurfaceView {
		@Implementation
		protected void queueEvent(Runnable event) {
			events.add(event);
		}
	}

	static AndroidRenderer renderer() {
		return (AndroidRenderer) Z.renderer;
	}

	/** The surface is made (again) at the screen's size. */
	public static void surface() {
		renderer().onSurfaceCreated(null, null);
		renderer().onSurfaceChanged(null, width, height);
	}

	public static void frames(int count) {
		for (int i = 0; i < count; i++) {
			long start = System.nanoTime();
			for (Runnable event; (event = events.poll()) != null;)
				event.run();
			renderer().onDrawFrame(null);
			ShadowLooper.idleMainLooper();
			long rest = 1000000000L / 60 - (System.nanoTime() - start);
			if (rest > 0) {
				try {
					Thread.sleep(rest / 1000000, (int) (rest % 1000000));
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}
}
