/*
 * Boolean property of an engine object, false by default, that can be set directly or from a
 * config's raw value.
 */
package com.sellevo.zengine.core;

import com.sellevo.zengine.config.Config;

public class EOP_Boolean extends EngineObjectPropertyPrimitiveWrapper {
	boolean	value;

	public EOP_Boolean(EngineObject objectWithin, CName propertyName) {
		this(objectWithin, propertyName, false);
	}

	public EOP_Boolean(EngineObject objectWithin, CName propertyName, boolean value) {
		super(objectWithin, propertyName);
		this.value = value;
	}

	public boolean get() {
		return value;
	}

	public void set(boolean value) {
		this.value = value;
	}

	@Override
	public void set(Config config) {
		// A null config or one with no raw value leaves the current value unchanged.
		if (config != null && config.getRawValue() != null)
			value = config.getRawValue().asBoolean();
	}

}
