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

	/**
	 * Missing position or size attributes become 0. Only an object with a gid becomes Tile.
	 * Otherwise gid stays 0 and the type stays Plain.
	 */
	void populate(XmlReader.Element xmlNode){
        objectType = TmxMapObjectType.Plain;

        name = xmlNode.getAttribute("name");
        type = xmlNode.getAttribute("type");

        properties = new TmxMapPropertyCollection();
        properties.populate(xmlNode.getChildByName("properties"));

        int x = xmlNode.getIntAttribute("x", 0);
        int y = xmlNode.getIntAttribute("y", 0);
        int width = xmlNode.getIntAttribute("width", 0);
        int height = xmlNode.getIntAttribute("height", 0);

        bounds = new Rect(x,y,width,height);

        if (xmlNode.getAttribute("gid") != null) {
            objectType = TmxMapObjectType.Tile;

            gid = xmlNode.getIntAttribute("gid");
        }
    }
}
