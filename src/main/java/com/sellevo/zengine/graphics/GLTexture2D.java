/*
 * A 2D texture that can be bound and disposed and reports its size.
 */
package com.sellevo.zengine.graphics;

import com.sellevo.zengine.core.IDisposable;

public interface GLTexture2D extends GLBindable, IDisposable {
	public int getWidth();
	public int getHeight();
}
