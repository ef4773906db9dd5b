package com.sellevo.zengine.scene2d.dungeon.generator;

/**
 * A place for a door: the room cell (x, y) on the room's edge, the door cell beyond it in
 * direction, and the id of the room behind the door (-1 when there is none).
 */
public class DungeonSill {
	int x;
	int y;
	Dungeon.Direction direction;
	int doorX;
	int doorY;
	int outID;

	DungeonSill(int x, int y, Dungeon.Direction direction, int doorX, int doorY, int outID) {
		this.x = x;
		this.y = y;
		this.direction = direction;
		this.doorX = doorX;
		this.doorY = doorY;
		this.outID = outID;
	}
}
