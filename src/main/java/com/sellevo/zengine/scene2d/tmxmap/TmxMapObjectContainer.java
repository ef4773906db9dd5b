/*
 * Reads one TMX object element into a name, a type, integer bounds, properties and, for tile
 * objects, a gid. Objects start as Plain and become Tile only when a gid attribute exists.
 */
package com.sellevo.zengine.scene2d.tmxmap;

import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.utils.XmlReader;

public class TmxMapObjectContainer {
	String name;
	String type;
    TmxMapObjectType objectType;
    int gid;
    private Rect bounds;
    
    TmxMapPropertyCollection properties;
	
	public TmxMapObjectType getObjectType() {
		return objectType;
	}

	public String getName() {
		return name;
	}
	
	public String getType() {
		return type;
	}

	public int getGid() {
		return gid;
	}
	
	public Rect getBounds(){
		return bounds;
	}

	public TmxMapPropertyCollection getProperties() {
		return properties;
	}

	void populate(XmlReader.Element xmlNode){
        objectType = TmxMapObjectType.Plain;

        name = xmlNode.getAttribute("name");
        type = xmlNode.getAttribute("type");

        properties = new TmxMapPropertyCollection();
        properties.populate(xmlNode.getChildByName("properties"));

        // Tiled writes fractional coordinates; they are truncated.
        int x = (int) xmlNode.getFloatAttribute("x", 0);
        int y = (int) xmlNode.getFloatAttribute("y", 0);
        int width = (int) xmlNode.getFloatAttribute("width", 0);
        int height = (int) xmlNode.getFloatAttribute("height", 0);

        bounds = new Rect(x,y,width,height);

        if (xmlNode.getAttribute("gid") != null) {
            objectType = TmxMapObjectType.Tile;

            // gids with flip bits are unsigned 32-bit values
            gid = (int) Long.parseLong(xmlNode.getAttribute("gid"));
        }
    }
}
