/*
 * Game state whose loading is split into registered Loader steps, run one per load() call, so
 * GameEngine.tick can spread loading over frames and report progress.
 */
package com.sellevo.zengine.core;

import com.sellevo.zengine.collection.TArray;

public abstract class GameContext implements ITickeable {

	public static interface Loader {

		public void load();

	}

	private final TArray<Loader> loaders = new TArray<Loader>();
	int currentLoadStep = 0;

	protected void addLoader(Loader loader) {
		loaders.addItem(loader);
	}

	
	public float getLoadProgress() {
		// Example: with 4 loaders after one step this gives 0.25; with no loaders it stays 0.
		return currentLoadStep != 0 ? (float) currentLoadStep / loaders.getNum() : 0;
	}

	/**
	 * Runs the next loader step, if any remain.
	 */
	public final void load() {
		if (currentLoadStep < loaders.getNum()) {
			loaders.get(currentLoadStep++).load();
		}
	}

	public void unload() {
		// Only rewinds the step counter; loaders stay registered and all run again on the next
		// loads.
		currentLoadStep = 0;
	}

	public final boolean isLoaded() {
		return currentLoadStep == loaders.getNum();
	}

}
