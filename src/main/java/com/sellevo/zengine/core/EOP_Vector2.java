/*
 * Two-component vector property defaulting to Vector2.Zero; config and string updates write into
 * the held vector, while set(Vector2) swaps in the given instance.
 */
package com.sellevo.zengine.core;

import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.math.Vector2;

public class EOP_Vector2 extends EngineObjectPropertyPrimitiveWrapper {
	Vector2	value;

	public EOP_Vector2(EngineObject objectWithin, CName propertyName) {
		this(objectWithin, propertyName, Vector2.Zero);
	}

	public EOP_Vector2(EngineObject objectWithin, CName propertyName, Vector2 value) {
		super(objectWithin, propertyName);
		// A new instance, so later in-place updates act on this object rather than on the
		// passed-in vector.
		this.value = new Vector2(value);
	}

	public Vector2 get() {
		return value;
	}

	public void set(Vector2 value) {
		this.value = value;
	}

	@Override
	public void set(Config config) {
		if (config != null)
			value.set(config);
	}

	public void set(String setString) {
		value.set(setString);
	}

}
