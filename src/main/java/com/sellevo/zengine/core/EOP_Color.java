package com.sellevo.zengine.core;

import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.math.Color;

public class EOP_Color extends EngineObjectPropertyPrimitiveWrapper {
	Color	value;

	public EOP_Color(EngineObject objectWithin, CName propertyName) {
		this(objectWithin, propertyName, Color.White);
	}

	public EOP_Color(EngineObject objectWithin, CName propertyName, Color value) {
		super(objectWithin, propertyName);
		// Copied so the shared Color.White default is never altered through this property;
		// set(Color) stores the reference as is.
		this.value = new Color(value);
	}

	public Color get() {
		return value;
	}

	public void set(Color value) {
		this.value = value;
	}

	@Override
	public void set(Config config) {
		// Text form "r,g,b" or "r,g,b,a", written into the current colour; a missing config or raw
		// value leaves it unchanged.
		if (config != null && config.getRawValue() != null)
			value.fromString(config.getRawValue().asString());
	}

}
