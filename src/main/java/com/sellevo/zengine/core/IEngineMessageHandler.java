/*
 * Single-method contract; GooglePlayApplication returns false from it for ids it does not handle.
 */
package com.sellevo.zengine.core;

public interface IEngineMessageHandler {
	boolean processMessage(EngineMessage message);
}
