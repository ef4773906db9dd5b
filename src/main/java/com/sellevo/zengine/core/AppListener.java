/*
 * Callbacks the application fires at points in the engine's lifecycle.
 */
package com.sellevo.zengine.core;

public interface AppListener {
	void onInit();

	void onPause();

	void onResume();

	void onShutdown();

	void onGlCreated();

	void onViewChanged();
}
