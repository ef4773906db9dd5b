/*
 * Bit constants for class flags; COMPILED is the union of the PARSED and NATIVE bits.
 */
package com.sellevo.zengine.core;

import com.sellevo.zengine.utils.Flags;

public class EngineClassFlags extends Flags {
	static final long	NATIVE		= 1L;
	static final long	ABSTRACT	= 1L << 4;
	static final long	FINAL		= 1L << 1;
	static final long	STATIC		= 1L << 2;
	
	static final long	MANAGED		= 1L << 28;

	static final long	PARSED		= 1L << 5;

	static final long	COMPILED	= PARSED | NATIVE;

}
