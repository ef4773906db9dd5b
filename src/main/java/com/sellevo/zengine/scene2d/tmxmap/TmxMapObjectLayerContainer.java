/*
 * Object group layer: populate reads the shared layer attributes through the superclass, then adds
 * one TmxMapObjectContainer for each object child, in document order.
 */
package com.sellevo.zengine.scene2d.tmxmap;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.utils.XmlReader;

public class TmxMapObjectLayerContainer extends TmxMapLayerContainer {
	final TArray<TmxMapObjectContainer> objects = new TArray<>();
	
	public TArray<TmxMapObjectContainer> getObjects() {
		return objects;
	}

	@Override
	public void populate(XmlReader.Element xmlNode) {
		super.populate(xmlNode);
		TArray<XmlReader.Element> childrenObjects = xmlNode.getChildrenByName("object");
		
		// Objects pile up across calls, since the list is never cleared.
		for ( XmlReader.Element chlidObject :  childrenObjects){
			TmxMapObjectContainer mapObjectContent = new TmxMapObjectContainer();
			mapObjectContent.populate(chlidObject);
			objects.addItem(mapObjectContent);
		}
	}
	
	
}
