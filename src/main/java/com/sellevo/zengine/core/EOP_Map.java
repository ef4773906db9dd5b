package com.sellevo.zengine.core;

import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.config.Config;

public class EOP_Map<K extends EngineObject, V extends EngineObject> extends EngineObjectProperty {
	TMap<K, V>	value;

	public EOP_Map(EngineObject objectWithin, CName propertyName) {
		// Each property gets its own empty map.
		this(objectWithin, propertyName, new TMap<K, V>());
	}

	public EOP_Map(EngineObject objectWithin, CName propertyName, TMap<K, V> value) {
		super(objectWithin, propertyName, EngineObjectFlags.IS_PRIMITIVEWRAPPER);
		this.value = value;
	}

	/**
	 * @return the value of the property. Should not be used directly, useful for example when iterating through elements.
	 */
	public TMap<K, V> get() {
		return value;
	}

	public void set(TMap<K, V> value) {
		this.value = value;
	}

	/**
	 * Config is ignored; entries change only through set or by mutating get().
	 */
	@Override
	public void set(Config config) {
	}

}
