/*
 * Declares one bind operation shared by types that can be bound.
 */
package com.sellevo.zengine.graphics;

public interface GLBindable {
	public void bind();
}
