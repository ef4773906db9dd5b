/*
 * Platform-neutral application contract: initial sizing and listener setup, exit, yes/no dialogs,
 * name and orientation queries, and a generic named-action hook, plus the inherited engine message
 * handling.
 */
package com.sellevo.zengine.core;

import com.sellevo.zengine.graphics.Renderer;

public interface Application extends IEngineMessageHandler {
	enum Orientation {
		Landscape, Portrait, Any
	}

	void exit();

	void init(int preferredWidth, int preferredHeight, Renderer.GLMode glMode,
			ResolutionFix resolutionFix, AppListener appListener);

	void showDialog(final String text, final String yesText,
			final Action yesAction, final String noText, final Action noAction);

	String getName();

	Orientation getOrientation();

	Object exec(String actionName, Object... params);
}
