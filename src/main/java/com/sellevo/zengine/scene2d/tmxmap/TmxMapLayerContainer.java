/*
 * Reads the attributes shared by tile layers and object groups, plus their properties; a subclass
 * calls this populate first and then reads its own children.
 */
package com.sellevo.zengine.scene2d.tmxmap;

import com.sellevo.zengine.utils.XmlReader;

public class TmxMapLayerContainer {
	int height;
	int width;
    float opacity;
    boolean visible;
    String type;
    String name;
    TmxMapPropertyCollection properties;
    
    void populate(XmlReader.Element xmlNode) {
        opacity = 1.0f;
        visible = true;

        // The element name itself, such as "layer" or "objectgroup", becomes the type.
        type = xmlNode.getName();

        name = xmlNode.getAttribute("name");
        // Object groups may have no size.
        width = xmlNode.getIntAttribute("width", 0);
        height = xmlNode.getIntAttribute("height", 0);
        opacity = xmlNode.getFloatAttribute("opacity", 1.0f);
        // Only the value 1 counts as visible; a missing attribute defaults to visible.
        visible = xmlNode.getIntAttribute("visible", 1) == 1;

        properties = new TmxMapPropertyCollection();
        properties.populate(xmlNode.getChildByName("properties"));
    }
}
