/*
 * Property holding one engine object, built at construction through EngineObject.newObject from a
 * native class and arguments, or left null by the EngineClass constructor; the held object is
 * removed on unregistration.
 */
package com.sellevo.zengine.core;

import com.sellevo.zengine.config.Config;

public class EOP_Object<T extends EngineObject> extends EngineObjectProperty {
	T	value;

	public EOP_Object(EngineObject objectWithin, CName propertyName, Class engineNativeClass, Object... args) {
		super(objectWithin, propertyName, EngineObjectFlags.IS_PRIMITIVEWRAPPER);
		value = (T) EngineObject.newObject(engineNativeClass, args);
	}

	public EOP_Object(EngineObject objectWithin, CName propertyName, EngineClass engineClass) {
		super(objectWithin, propertyName, EngineObjectFlags.IS_PRIMITIVEWRAPPER);
	}

	@Override
	protected void onUnregister() {
		// Needed because the EngineClass constructor leaves value null.
		if (value != null)
			removeObject(value);
	}

	public T get() {
		return value;
	}

	public void set(T value) {
		this.value = value;
	}

	@Override
	public void set(Config config) {
	}

}
