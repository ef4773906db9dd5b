/*
 * Lists operating-system kinds with separate 64-bit variants, plus Unknown.
 */
package com.sellevo.zengine.core;

public enum OSType { 
	Linux, 
	Linux64, 
	Windows, 
	Windows64, 
	Mac,
	Mac64,
	Android,
	Unknown;
}
