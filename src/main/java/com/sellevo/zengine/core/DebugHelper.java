/*
 * Exposes two shared static Counter instances, one per field, reachable from any code.
 */
package com.sellevo.zengine.core;

public class DebugHelper {

	public static final Counter	vector2Counter	= new Counter();
	public static final Counter	rectCounter		= new Counter();
}
