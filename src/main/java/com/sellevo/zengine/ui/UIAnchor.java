/*
 * Nine screen anchor positions: corners, edge midpoints and the center.
 */
package com.sellevo.zengine.ui;

public enum UIAnchor {
	TopLeft, Top, TopRight, Left, Center, Right, BottomLeft, Bottom, BottomRight
}
