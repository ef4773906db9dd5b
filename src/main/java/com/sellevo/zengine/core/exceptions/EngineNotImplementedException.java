/*
 * Engine exception for unimplemented operations, such as the object read and write methods of
 * DataReader and DataWriter; constructors forward a message, a cause, or both.
 */
package com.sellevo.zengine.core.exceptions;

public class EngineNotImplementedException extends EngineRuntimeException {
	private static final long serialVersionUID = 309798723210979382L;

	public EngineNotImplementedException(String message) {
		super(message);
	}

	public EngineNotImplementedException(Throwable t) {
		super(t);
	}

	public EngineNotImplementedException(String message, Throwable t) {
		super(message, t);
	}

}
