/*
 * Loads a Tiled TMX map from XML into plain containers. loadFromTmxFile reads the map attributes
 * and properties, then builds tile sets, tile layers and object layers in file order, and each one
 * fills itself through its own populate. Layers are found by name with a linear scan that returns
 * the first match or null, and getTile maps a global tile id to its tile set.
 */
package com.sellevo.zengine.scene2d.tmxmap;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.utils.XmlReader;

import java.io.IOException;
import java.io.InputStream;

public class TmxMapContainer {

	String filename;
	String directory;
	String version;
	TmxMapOrientation orientation;
	
	int width;
	int height;
	int tileWidth;
	int tileHeight;
	    
	TmxMapPropertyCollection properties;
	
	final TArray<TmxMapTileSetContainer> tileSets = new TArray<>();
	final TArray<TmxMapTileLayerContainer> tileLayers = new TArray<>();
	final TArray<TmxMapObjectLayerContainer> objectLayers = new TArray<>();
	
	public TmxMapTileLayerContainer getTileLayerByName(String name){
		for(TmxMapTileLayerContainer layer : tileLayers ) {
			if(layer.name.equals(name)){
				return layer;
			}
		}
		return null;
	}
	
	public TmxMapObjectLayerContainer getObjectLayerByName(String name){
		for(TmxMapObjectLayerContainer layer : objectLayers ) {
			if(layer.name.equals(name)){
				return layer;
			}
		}
		return null;
	}
	
	/**
	 * Tile sets are taken to be sorted by ascending firstId: with first ids 1 and 65, gid 70 picks
	 * the second set and its tile at index 5, while gid 0 gives null.
	 */
	TmxMapTileSetContainer.TmxTile getTile(int gid){
		int i = 0;
        TmxMapTileSetContainer tileSet = null;
        // Last tile set whose first id is not above the gid.
        while (i < tileSets.getNum() && tileSets.get(i).firstId <= gid) {
            tileSet = tileSets.get(i);
            i += 1;
        }

        return tileSet == null ? null : tileSet.tiles[gid - tileSet.firstId];
	}
	
	public void loadFromTmxFile(FileHandle fileHandle){
		try {
			InputStream fileStream = fileHandle.read();
			XmlReader xmlReader = new XmlReader();
			XmlReader.Element mapNode = xmlReader.parse(fileStream);
				
			
			version = mapNode.getAttribute("version");
			// Orientation is not read from the file; every loaded map is treated as Orthogonal.
			orientation = TmxMapOrientation.Orthogonal;
			
			width = mapNode.getIntAttribute("width");
			height = mapNode.getIntAttribute("height");    
			tileWidth = mapNode.getIntAttribute("tilewidth"); 
			tileHeight = mapNode.getIntAttribute("tileheight");  
	
			properties = new TmxMapPropertyCollection();
			properties.populate(mapNode.getChildByName("properties"));
				
				
			TArray<XmlReader.Element> childsTileSet = mapNode.getChildrenByName("tileset");
				  
			// The lists are only appended to, so loading a second file into the same container
			// adds to the first file's sets and layers.
			for(XmlReader.Element tilesetChild: childsTileSet){
				TmxMapTileSetContainer tileSetContainer = new TmxMapTileSetContainer();
				tileSetContainer.populate(tilesetChild);
				tileSets.addItem(tileSetContainer);
			}
			
				
			TArray<XmlReader.Element> childrenLayer = mapNode.getChildrenByName("layer");
			for(XmlReader.Element chlidLayer : childrenLayer){
				TmxMapTileLayerContainer layerContent = new TmxMapTileLayerContainer();	
				layerContent.populate(chlidLayer);
				tileLayers.addItem(layerContent);
			}
				
			TArray<XmlReader.Element> childrenObjectGroup = mapNode.getChildrenByName("objectgroup");
			for(XmlReader.Element childObjectGroup : childrenObjectGroup){
				TmxMapObjectLayerContainer layerContent = new TmxMapObjectLayerContainer();
				layerContent.populate(childObjectGroup);
				objectLayers.addItem(layerContent);
			}
					
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
