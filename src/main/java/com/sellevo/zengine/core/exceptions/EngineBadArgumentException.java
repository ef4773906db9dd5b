/*
 * Engine exception for a bad argument; the message is a fixed prefix followed by the given
 * argument name.
 */
package com.sellevo.zengine.core.exceptions;

public class EngineBadArgumentException extends EngineRuntimeException {

	private static final long serialVersionUID = 788938490786897213L;
	
	public EngineBadArgumentException(String argName){
		super("Bad argument exception: "+argName);
	}

}
