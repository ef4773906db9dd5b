/*
 * Kinds of map object; TmxMapObjectContainer sets Plain, or Tile when a gid exists.
 */
package com.sellevo.zengine.scene2d.tmxmap;

public enum TmxMapObjectType {
    Plain,
    Tile,
    Polygon,
    Polyline,
}
