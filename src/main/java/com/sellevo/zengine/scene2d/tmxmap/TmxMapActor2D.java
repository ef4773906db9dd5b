/*
 * Actor that carries a TMX layer value and named properties; getTmxPropierty looks up a name, and
 * initFromTmxProperties does nothing here.
 */
package com.sellevo.zengine.scene2d.tmxmap;

import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.scene2d.Actor2;

public class TmxMapActor2D extends Actor2 {
	protected float tmxLayer;
	protected final TMap<String, TmxMapActorProperty> tmxProperties = new TMap<>();
	
	public TmxMapActorProperty getTmxPropierty(String propertyName){
		return tmxProperties.get(propertyName);
	}
	
	public void initFromTmxProperties(){}
}
