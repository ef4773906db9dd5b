/*
 * An engine object flagged IS_FUNCTION that holds parameter classes and a return class.
 */
package com.sellevo.zengine.core;

public class EngineObjectFunction extends EngineObject {
	
	EngineClass[] paramsClass;
	EngineClass returnType;

	EngineObjectFunction(EngineObject objectWithin) {
		super(EngineObjectFlags.IS_FUNCTION);
	}

}
