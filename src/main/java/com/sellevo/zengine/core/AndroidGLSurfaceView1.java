/*
 * GL surface view that hands every touch event to the engine's Android touch screen and always
 * returns true, so the event counts as consumed by this view.
 */
package com.sellevo.zengine.core;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sellevo.zengine.input.touchscreen.AndroidTouchScreen;

public class AndroidGLSurfaceView1 extends GLSurfaceView {

	public AndroidGLSurfaceView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AndroidGLSurfaceView1(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		((AndroidTouchScreen) com.sellevo.zengine.core.Z.input.getTouchScreen())
				.onTouchEvent(event);
		return true;
	}
}
