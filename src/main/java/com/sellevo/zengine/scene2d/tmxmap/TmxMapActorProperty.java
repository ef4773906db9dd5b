/*
 * Wraps one typed TMX property value. The Type tag decides which typed getter succeeds, and a
 * mismatch raises the nested invalid-cast exception, which names the property.
 */
package com.sellevo.zengine.scene2d.tmxmap;

import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.core.math.Vector2;

public class TmxMapActorProperty {
	public enum Type {Void, Float, Vector2, Boolean, String}
	
	public class TmxMapActorPropertyInvalidCastException extends EngineRuntimeException {
		
		private static final long serialVersionUID = 4907984800083287678L;

		public TmxMapActorPropertyInvalidCastException(String propertyName, Type type){
			super("property " + propertyName + " has not a valid " + type + " value" );
		}
	}
	
	String name;
	Type type;
	Object value;
	
	public TmxMapActorProperty(String name, Type type, Object value){
		this.name = name;
		this.type = type;
		this.value = value;
	}
	
	public Vector2 getVector2Value(){
		if (type != Type.Vector2) {
			throw new TmxMapActorPropertyInvalidCastException(name, Type.Vector2);
		}
		// The tag alone decides the cast, so a property tagged Vector2 must hold an actual
		// Vector2.
		return (Vector2) value;
	}
	
	public float getFloatValue(){
		if (type != Type.Float) {
			throw new TmxMapActorPropertyInvalidCastException(name, Type.Float);
		}
		return (Float) value;
	}
	
	public boolean getBooleanValue(){
		if (type != Type.Boolean) {
			throw new TmxMapActorPropertyInvalidCastException(name, Type.Boolean);
		}
		return (Boolean) value;
	}
	
	/**
	 * Unlike the other getters, this converts any non-Void value to text, so a Float 1.5 gives
	 * "1.5"; a Void or null type throws.
	 */
	public String getStringValue(){
		
		String res;
		
		if (type == Type.String){
			res = (String) value;
		} else if (type == Type.Float){
			res = String.valueOf((Float) value);
		} else if (type == Type.Vector2){
			res = ((Vector2) value).toString();	
		} else if (type == Type.Boolean){
			res = ((Boolean) value).toString();
		} else {
			throw new TmxMapActorPropertyInvalidCastException(name, Type.String);
		}
		
		return res;
	}
}
