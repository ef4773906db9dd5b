/*
 * Base for objects backed by a GL name. Each instance adds itself to a static registry when
 * constructed and leaves it on dispose. The name is -1 while not held. invalidateAll resets every
 * registered name, so subclasses that check isValid can recreate their GL object later.
 */
package com.sellevo.zengine.graphics;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.core.IDisposable;

public abstract class GLResource implements IDisposable {

	// All disposable resources that are managed by gl api should have an unique
	// id
	protected int glName;
	protected boolean disposed = false;
	private final static TArray<GLResource> glResources = new TArray<GLResource>();

	public static void invalidateAll() {
		for (GLResource gResource : glResources) {
			gResource.invalidate();
		}
	}

	public GLResource() {
		glName = -1;
		glResources.addUniqueItem(this, true);
	}

	public int getGlName() {
		return glName;
	}

	public void invalidate() {
		this.glName = -1;
	}

	public boolean isValid() {
		// Only positive names count as valid, so both -1 and 0 read as invalid.
		return glName > 0;
	}

	public void dispose() {
		glName = -1;
		disposed = true;
		glResources.removeItem(this, true);
	}

}
