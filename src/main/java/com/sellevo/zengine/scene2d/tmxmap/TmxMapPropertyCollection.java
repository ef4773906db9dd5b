/*
 * Stores a TMX properties element as a string-to-string map, keyed by each child's name attribute
 * with its value attribute as the value.
 */
package com.sellevo.zengine.scene2d.tmxmap;

import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.utils.XmlReader;

public class TmxMapPropertyCollection {
	final TMap<String, String> properties;
	
	public TmxMapPropertyCollection(){
		properties = new TMap<String, String>();
	}
	
	public void populate(XmlReader.Element propertiesNode) {

        // A null or childless node leaves the map as it was, which covers maps and layers that
        // have no properties.
        if ((propertiesNode == null) || (propertiesNode.getChildCount() == 0)){
        	return;
        }  
        
        int nChilds = propertiesNode.getChildCount();
        
        for(int i = 0; i < nChilds; i++){
        	XmlReader.Element child = propertiesNode.getChild(i);
        	properties.set(child.getAttribute("name"), child.getAttribute("value"));
        }
        
    }

}
