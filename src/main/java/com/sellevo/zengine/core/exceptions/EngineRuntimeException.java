/*
 * Unchecked exception that carries a message, a cause or both, so engine calls need no throws
 * clauses.
 */
package com.sellevo.zengine.core.exceptions;

/**
 * Unchecked base of every engine exception.
 */
public class EngineRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 5127823620954317742L;

	public EngineRuntimeException(String message) {
		super(message);
	}

	public EngineRuntimeException(Throwable t) {
		super(t);
	}

	public EngineRuntimeException(String message, Throwable t) {
		super(message, t);
	}
}
