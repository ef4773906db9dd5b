/*
 * Engine exception for unsupported operations, with the given name appended to a fixed prefix.
 */
package com.sellevo.zengine.core.exceptions;

public class EngineNotSupportedException extends EngineRuntimeException {

	private static final long serialVersionUID = 788938490786800213L;
	public EngineNotSupportedException(String argName){
		super("Not supported exception: "+argName);
	}
}
