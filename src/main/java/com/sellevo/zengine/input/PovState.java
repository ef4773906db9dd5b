package com.sellevo.zengine.input;

/**
 * Hat positions: Center plus eight compass directions, listed clockwise from North.
 */
public enum PovState {
	Center,
	North,
	NorthEast,
	East,
	SouthEast,
	South,
	SouthWest,
	West,
	NorthWest;
}
