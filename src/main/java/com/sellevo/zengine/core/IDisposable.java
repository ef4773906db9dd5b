/*
 * Single-method contract: implementers supply a no-argument dispose.
 */
package com.sellevo.zengine.core;

public interface IDisposable {
	
	void dispose();
}
