/*
 * A named engine object flagged IS_PROPERTY that keeps a link to the object owning it, with caller
 * flags ORed onto IS_PROPERTY.
 */
package com.sellevo.zengine.core;

public class EngineObjectProperty extends EngineObject {

	/**
	 * Set to null by EngineObject.removeObject when the owning object is removed.
	 */
	EngineObject objectWithin;
	final CName propertyName;

	public EngineObjectProperty(EngineObject objectWithin, CName propertyName) {
		this(objectWithin, propertyName, 0);
	}

	public EngineObjectProperty(EngineObject objectWithin, CName propertyName, long flags) {
		super(EngineObjectFlags.IS_PROPERTY | flags);
		this.objectWithin = objectWithin;
		this.propertyName = propertyName;
	}

}
