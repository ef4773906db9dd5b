package com.sellevo.zengine.core;

/**
 * Each flag is a distinct bit, so flags combine with | and are tested one by one. A new flag needs
 * an unused bit.
 */
public class EngineObjectFlags {
	
	/**
	 * Is this a class.
	 */
	public static final long IS_CLASS = 0x00000001;

	/**
	 * Is this a function.
	 */
	public static final long IS_FUNCTION = 0x00000002;

	/**
	 * Is this a property.
	 */
	public static final long IS_PROPERTY = 0x00000004;

	/**
	 * Is this a primitive wrapper.
	 */
	public static final long IS_PRIMITIVEWRAPPER = 0x00000008;

	/**
	 * This object is automatically registered/unregistered from engine.
	 */
	public static final long AUTOREGISTER = 0x00000010;

	/**
	 * This object needs a name.
	 */
	public static final long NEEDS_NAME = 0x00020000;

}
