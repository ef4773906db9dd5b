/*
 * Single-method contract: tick receives a float delta on each call.
 */
package com.sellevo.zengine.core;

public interface ITickeable {
	void tick(float delta);
}
