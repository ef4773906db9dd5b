/*
 * Object property holding a typed array of engine objects, empty unless one is passed in;
 * set(Config) leaves the array unchanged.
 */
package com.sellevo.zengine.core;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.config.Config;

public class EOP_Array<T extends EngineObject> extends EngineObjectProperty {
	TArray<T>	value;

	public EOP_Array(EngineObject objectWithin, CName propertyName) {
		this(objectWithin, propertyName, new TArray<T>());
	}

	public EOP_Array(EngineObject objectWithin, CName propertyName, TArray<T> value) {
		super(objectWithin, propertyName);
		// Stores the caller's array reference, so the caller's later changes show through get().
		this.value = value;
	}

	public TArray<T> get() {
		return value;
	}

	public void set(TArray<T> value) {
		this.value = value;
	}

	@Override
	public void set(Config config) {
	}

}
