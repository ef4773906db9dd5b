/*
 * Engine exception for a class that could not be found, with the class name in its message.
 */
package com.sellevo.zengine.core.exceptions;

public class EngineClassNotFoundException extends EngineRuntimeException {

	private static final long serialVersionUID = 988938550786897213L;

	public EngineClassNotFoundException(String className) {
		super("class not found: " + className);
	}

}
