package com.sellevo.zengine;

import android.os.Bundle;

import com.sellevo.zengine.core.AndroidApplication;
import com.sellevo.zengine.core.ResolutionFix;
import com.sellevo.zengine.graphics.Renderer;

/** A game's activity as the engine's tests boot it: init, then the engine's own set-up in onCreate. */
public class EngineActivity extends AndroidApplication {
	public static Renderer.GLMode glMode = Renderer.GLMode.GL1xPreferred;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		init(800, 480, glMode, ResolutionFix.FitToScreen, null);
		super.onCreate(savedInstanceState);
	}
}
