/*
 * A property subtype that adds IS_PRIMITIVEWRAPPER to any given flags; EngineObject.newProperty
 * passes the owner and name as the first two constructor arguments.
 */
package com.sellevo.zengine.core;

public class EngineObjectPropertyPrimitiveWrapper extends EngineObjectProperty {

	public EngineObjectPropertyPrimitiveWrapper(EngineObject objectWithin, CName propertyName) {
		this(objectWithin, propertyName, 0);
	}

	public EngineObjectPropertyPrimitiveWrapper(EngineObject objectWithin, CName propertyName, long flags) {
		super(objectWithin, propertyName, EngineObjectFlags.IS_PRIMITIVEWRAPPER | flags);
	}

}
