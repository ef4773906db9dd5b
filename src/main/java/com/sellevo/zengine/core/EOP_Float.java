/*
 * Float property of an engine object, 0.0f by default, set directly or from a config's raw value.
 */
package com.sellevo.zengine.core;

import com.sellevo.zengine.config.Config;

public class EOP_Float extends EngineObjectPropertyPrimitiveWrapper {
	float	value;

	public EOP_Float(EngineObject objectWithin, CName propertyName) {
		this(objectWithin, propertyName, 0.0f);
	}

	public EOP_Float(EngineObject objectWithin, CName propertyName, float value) {
		super(objectWithin, propertyName);
		this.value = value;
	}

	public float get() {
		return value;
	}

	public void set(float value) {
		this.value = value;
	}

	@Override
	public void set(Config config) {
		// A null config or a missing raw value keeps the current float.
		if (config != null && config.getRawValue() != null)
			value = config.getRawValue().asFloat();
	}

}
