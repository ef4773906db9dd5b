/*
 * Map projection; loadFromTmxFile sets Orthogonal whatever the file says.
 */
package com.sellevo.zengine.scene2d.tmxmap;

public enum TmxMapOrientation {
	Orthogonal,
	Isometric
}
