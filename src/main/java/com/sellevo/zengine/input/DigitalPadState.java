/*
 * The nine positions of a digital pad, ordered row by row from top-left to bottom-right.
 */
package com.sellevo.zengine.input;

public enum DigitalPadState {
	TopLeft,
	Top,
	TopRight,
	Left,
	Center,
	Right,
	BottomLeft,
	Bottom,
	BottomRight
}
