package com.sellevo.zengine.scene2d.dungeon.generator;

/**
 * Bit flags of a dungeon cell; a cell can hold several, e.g. ROOM | DOOR.
 */
public class CellType {
	public static final int NOTHING = 0;

	public static final int BLOCKED = 0x1;
	public static final int ROOM = 0x2;
	public static final int CORRIDOR = 0x4;
	public static final int PERIMETER = 0x10;
	public static final int ENTRANCE = 0x20;

	public static final int ARCH = 0x10000;
	public static final int DOOR = 0x20000;
	public static final int LOCKED = 0x40000;
	public static final int TRAPPED = 0x80000;
	public static final int SECRET = 0x100000;
	public static final int PORTICUL = 0x200000;
	public static final int STAIR_DN = 0x400000;
	public static final int STAIR_UP = 0x800000;

	public static final int OPENSPACE = ROOM | CORRIDOR;
	public static final int DOORSPACE = ARCH | DOOR | LOCKED | TRAPPED | SECRET | PORTICUL;
	// The top byte is kept for labels.
	public static final int ESPACE = ENTRANCE | DOORSPACE | 0xFF000000;

	public static final int BLOCK_CORR = BLOCKED | PERIMETER | CORRIDOR;
	public static final int BLOCK_DOOR = BLOCKED | DOORSPACE;
}
