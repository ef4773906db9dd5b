/*
 * Describes one axis-aligned room: a Floor rectangle with inclusive edges derived from it, gate
 * lists for each direction, and an id that Dungeon assigns when the room is built. Dungeon uses
 * perimeter to flag the ring of cells around the room, and uses collides to keep rooms at least
 * one cell apart.
 */
package com.sellevo.zengine.scene2d.dungeon.generator;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.collection.TMap;

public class DungeonRoom {

	static class Floor {
		int x;
		int y;
		int width;
		int height;

		public Floor(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}
	}

	static class Gate {
		public int row;
		public int column;
		public int outID;

		public Gate(int row, int column, int outID) {
			this.row = row;
			this.column = column;
			this.outID = outID;
		}
	}
	
	/**
	 * Normalizes the pair so that id1 is the smaller, letting Dungeon.connectionExists match (3,
	 * 1) against a stored (1, 3).
	 */
	static class DungeonRoomConection{
		public int id1;
		public int id2;
		
		public DungeonRoomConection(int id1, int id2){
			if(id1 < id2){
				this.id1 = id1;
				this.id2 = id2;
			} else {
				this.id1 = id2;
				this.id2 = id1;
			}
		}
	}
	
	public DungeonRoom(int x, int y, int width, int height) {
		floor = new Floor(x, y, width, height);

		gates = new TMap<>();
		gates.set(Dungeon.Direction.North, new TArray<Gate>());
		gates.set(Dungeon.Direction.South, new TArray<Gate>());
		gates.set(Dungeon.Direction.West, new TArray<Gate>());
		gates.set(Dungeon.Direction.East, new TArray<Gate>());
	}

	private Floor floor;
	public TMap<Dungeon.Direction, TArray<Gate>> gates;
	
	public int id;

	public int getX() {
		return floor.x;
	}

	public int getY() {
		return floor.y;
	}

	public int getNorth() {
		return floor.y;
	}

	/**
	 * Edges are inclusive: y = 2 and height 3 give north 2 and south 4.
	 */
	public int getSouth() {
		return floor.y + floor.height - 1;
	}

	public int getWest() {
		return floor.x;
	}

	public int getEast() {
		return floor.x + floor.width - 1;
	}

	public int getWidth() {
		return floor.width;
	}

	public int getHeight() {
		return floor.height;
	}

	public int getArea() {
		return floor.width * floor.height;
	}

	/**
	 * Returns the one-cell ring outside the room; for a 2x2 room at (5, 5) it spans x and y from 4
	 * to 7, and it can include negative coordinates.
	 */
	public TArray<Dungeon.Cell> perimeter() {
		TArray<Dungeon.Cell> cells = new TArray<>();

		for (int i = this.getWest() - 1; i <= this.getEast() + 1; i++) {
			cells.addItem( new Dungeon.Cell(i, this.getNorth() - 1) );
			cells.addItem( new Dungeon.Cell(i, this.getSouth() + 1));
		}

		for (int j = this.getNorth() - 1; j <= this.getSouth() + 1; j++) {
			cells.addItem(new Dungeon.Cell(this.getWest() - 1, j));
			cells.addItem(new Dungeon.Cell(this.getEast() + 1, j));
		}

		return cells;
	}

	public boolean collides(DungeonRoom otherRoom) {
		// Each side is widened by one, so touching rooms collide: with overlapping rows, east 5
		// against west 6 collides, but west 7 does not.
		return (this.getSouth() + 1 >= otherRoom.getNorth() && 
				this.getNorth() <= otherRoom.getSouth() + 1 && 
				this.getEast() + 1 >= otherRoom.getWest() && 
				this.getWest() <= otherRoom.getEast() + 1);
	}
	
	
	public enum DungeonRoomSize {
		Small, Medium, Large, Gargantuan, Collosal
	}

	public enum DungeonRoomLayout {
		Scattered, Packed
	}
}
