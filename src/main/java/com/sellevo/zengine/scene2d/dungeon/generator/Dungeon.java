/*
 * Holds a rectangular grid of bit-flag cells, plus the rooms, connections, doors and monster
 * spawns placed on it. buildRoom is the way rooms get in: it asks roomCanBeBuilded to check both
 * the cell flags and every earlier room, then stamps ROOM bits inside the rectangle and PERIMETER
 * bits on the ring around it. Room ids are positions in rooms, which getRoomID and addConnection
 * rely on.
 */
package com.sellevo.zengine.scene2d.dungeon.generator;

import com.sellevo.zengine.collection.TArray;

import java.lang.reflect.Array;

public class Dungeon {

	enum MapStyle {
		Fill, Open, OpenGrid,
	}

	
	enum DoorType {
		None, Standard, Simple, DeathTrip,
	}

	
	enum Direction {
		None, North, South, West, East,
	}
	
	enum DungeonCloseType {
		Walled, Close, Recurse
	}
	
	

	enum DungeonCorridorLayout {
		Labyrinth,
		Bent,
		Straight,
		Furrows
	}
	
	enum DungeonLayout{
		None,
		Square,
		Box,
		Cross,
		Round
	}

	enum DungeonRemoveDeadEnds {
		All, Some, None
	}

	String name;
	int width;
	int height;
	/**
	 * Indexed [x][y], so the first index runs over width; each int is a set of CellType bit flags
	 * tested with masks.
	 */
	int cells[][];

	TArray<DungeonRoom> rooms;
	TArray<DungeonRoom.DungeonRoomConection> Connections;

	TArray<DungeonSill> doors;
	
	TArray<Cell> monsterSpawns;
	
	public static class Cell{
		public int x;
		public int y;
		
		public Cell(int x, int y){
			this.x = x;
			this.y = y;
		}
	}

	Dungeon(int nColumns, int nRows) {
	

		width = nColumns;
		height = nRows;
		int dimension[] = {nColumns,nRows};
		cells = (int[][]) Array.newInstance(int.class, dimension );
		
		rooms = new TArray<>();
		Connections = new TArray<>();
		doors = new TArray<>();
		monsterSpawns = new TArray<>();

		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				this.cells[i][j] = CellType.NOTHING;
			}
		}
	}
	
	
	public int getNumRooms(){
		return rooms.getNum();
	}
	
	public DungeonRoom getRoom(int index){
		return rooms.get(index);
	}
	
	public int getWidth(){
		return width;
	}
	
	public int getHeight(){
		return height;
	}
	
	public int getArea(){
		return height * width;
	}
	
	public int[][] getCells(){
		return cells;
	}
	
	public int getCell(int x, int y){
		return cells[x][y];
	}
	
	
	
	public int getNumMonstersSpawns(){
		return monsterSpawns.getNum();
	}
	
	public Cell getMonsterSpawn(int index){
		return monsterSpawns.get(index);
	}


	/**
	 * A room fails if any cell in its rectangle has all BLOCKED bits set, or if collides reports
	 * it within one cell of an existing room.
	 */
	boolean roomCanBeBuilded(DungeonRoom room) {
        // Rooms must not overlap any blocked cell.
        for (int i = room.getWest(); i <= room.getEast(); i++) {
            for (int j = room.getNorth(); j <= room.getSouth(); j++) {
                if ( (cells[i][j] & CellType.BLOCKED) == CellType.BLOCKED ) {
                    return false;
                }
            }
        }

        // Rooms must not be adjacent to any previous room.
        for (DungeonRoom previous : rooms) {
            if (room.collides(previous)){
            	return false;
            } 
        }
        
        return true;
  }
	
	void buildRoom(DungeonRoom room){
		if(roomCanBeBuilded(room)){
			// The id equals the room's index, so getRoom(id) returns it; a rejected room is
			// dropped without any signal.
			room.id = rooms.getNum();
			rooms.addItem(room);
			
			for (int i = room.getWest(); i <= room.getEast(); i++) {
				 for (int j = room.getNorth(); j <= room.getSouth(); j++) {
					  // Entrance cells lose their ESPACE bits, and other cells already flagged
					  // PERIMETER lose that flag, before ROOM is set.
					  if (  (cells[i][j] & CellType.ENTRANCE) == CellType.ENTRANCE){
						  cells[i][j] &= ~CellType.ESPACE;
					  } else if ( (cells[i][j] & CellType.PERIMETER) == CellType.PERIMETER){
						  cells[i][j] &= ~CellType.PERIMETER;
					  }
					  cells[i][j] |= CellType.ROOM;
				 }
		  	}
			
			
			
			for (Cell cell : room.perimeter() ) {
			        // For a room on the grid edge, the perimeter cells that fall outside the grid
			        // are skipped; each corner is listed twice, and setting the bit again changes
			        // nothing.
			        if (cell.x >= 0 && cell.x < width && cell.y >= 0 && cell.y < height){
			        	cells[cell.x][cell.y] |= CellType.PERIMETER;
			        }
			}
	   }
	}
	
	/**
	 * Returns the id of the first room whose inclusive rectangle contains (x, y), or -1 when none
	 * does.
	 */
	int getRoomID(int x, int y){
		
		Cell cell = new Cell(x,y);
		
		for (DungeonRoom room : rooms){
			if (cell.x >= room.getWest() && cell.x <= room.getEast() && cell.y >= room.getNorth() && cell.y <= room.getSouth()){
				return room.id;
			}
		}
		return -1;
	}
	
	
	boolean connectionExists(int id1, int id2){
		for(DungeonRoom.DungeonRoomConection connection : Connections){
			// Stored connections keep the smaller id first, so the pair is compared in that order;
			// equal ids match neither branch.
			if ( id1 < id2 && id1 == connection.id1 && id2 == connection.id2 || id1 > id2 && id2 == connection.id1 && id1 == connection.id2  ){
				return true;
			}
		}
		return false;
	}
	
	void addConnection(int id1, int id2){
		if(!connectionExists(id1, id2)){
			Connections.addItem(new DungeonRoom.DungeonRoomConection(id1, id2));
		}
	}

}
