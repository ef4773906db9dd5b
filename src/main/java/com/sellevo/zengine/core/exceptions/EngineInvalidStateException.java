/*
 * Engine exception for an invalid state, passing the caller's message through unchanged.
 */
package com.sellevo.zengine.core.exceptions;

public class EngineInvalidStateException extends EngineRuntimeException {

	private static final long serialVersionUID = 843453334786897213L;
	
	public EngineInvalidStateException(String msg){
		super(msg);
	}
}
