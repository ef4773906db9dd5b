/*
 * Parses a TMX tileset: its first global id, tile size, margin, spacing and image, from which it
 * cuts a row-major grid of source rectangles, one per tile. Optional per-tile properties are
 * attached by local id, so a global id maps to tiles[gid - firstId].
 */
package com.sellevo.zengine.scene2d.tmxmap;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.core.math.Color;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.utils.XmlReader;

public class TmxMapTileSetContainer {
	public class TmxTile {
		TmxMapPropertyCollection properties;
		Rect source;
	}

	int firstId;
	String name;
	int tileWidth;

	// Image
	String image;
	int imageWidth;
	int imageHeight;

	// Info
	int spacing;
	int margin;
	int tileHeight;
	Color color;

	TmxTile[] tiles;
	int tileCountTotal;
	int tileCountWidth;
	int tileCountHeight;

	public void populate(XmlReader.Element xmlNode) {
		firstId = Integer.parseInt(xmlNode.getAttribute("firstgid"));
		name = xmlNode.getAttribute("name");
		tileWidth = xmlNode.getIntAttribute("tilewidth");
		tileHeight = xmlNode.getIntAttribute("tileheight");
		spacing = xmlNode.getIntAttribute("spacing", 0);
		margin = xmlNode.getIntAttribute("margin", 0);

		// Image
		XmlReader.Element imageElement = xmlNode.getChildByName("image");
		image = imageElement.getAttribute("source");
		imageWidth = imageElement.getIntAttribute("width");
		imageHeight = imageElement.getIntAttribute("height");

		// Integer division drops partial tiles, e.g. a 100 px wide image with 16 px tiles gives 6
		// columns.
		tileCountWidth = imageWidth / tileWidth;
		tileCountHeight = imageHeight / tileHeight;
		tileCountTotal = tileCountWidth * tileCountHeight;

		tiles = new TmxTile[tileCountTotal];
		int tileCount = 0;
		for (int j = 0; j < tileCountHeight; j++) {
			for (int i = 0; i < tileCountWidth; i++) {
				TmxTile tile = new TmxTile();
				// Source x is margin plus (tile width + spacing) per column, e.g. margin 1,
				// spacing 2, width 16, column 2 gives 37.
				tile.source = new Rect(margin + (tileWidth + spacing) * i, margin + (tileHeight + spacing) * j, tileWidth, tileHeight);
				tiles[tileCount] = tile;
				tileCount++;
			}
		}

		// Tiles
		TArray<XmlReader.Element> childrenTile = xmlNode.getChildrenByName("tile");
		for (XmlReader.Element chlidTile : childrenTile) {
			// Tile ids are local to the set, as the tiles array is.
			int id = chlidTile.getIntAttribute("id");
			// Property entries whose id falls outside the grid are ignored.
			if (id < 0 || id >= tiles.length) {
				continue;
			}
			tiles[id].properties = new TmxMapPropertyCollection();
			tiles[id].properties.populate(chlidTile.getChildByName("properties"));
		}
	}
}
