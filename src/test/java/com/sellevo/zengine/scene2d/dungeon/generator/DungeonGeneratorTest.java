/*
 * Generates dungeons from an XML parameter set and checks the grid each time. Borders must stay
 * closed, and rooms must keep their ids, bounds and labels without overlapping. Corridors may have
 * no dead ends except the single stair down, and monster spawns must be distinct, with at most two
 * in rooms. Runs alternate the scattered and packed room layouts, and a final pass at an even size
 * checks that the last row and column stay closed.
 */
package com.sellevo.zengine.scene2d.dungeon.generator;

import com.dradavex.device.Device;
import com.sellevo.zengine.EngineActivity;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.io.FileHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static com.sellevo.zengine.config.ConfigTest.internal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DungeonGeneratorTest {
	/**
	 * A cell counts as walkable when it carries either of these bits; open() also accepts door
	 * spaces.
	 */
	static final int OPEN = CellType.ROOM | CellType.CORRIDOR;

	/**
	 * Only the flag bits are tested, because the top byte of a cell holds a label character, as
	 * the room and stair checks read it.
	 */
	static boolean open(Dungeon d, int x, int y) {
		return (d.cells[x][y] & (OPEN | CellType.DOORSPACE)) != 0;
	}

	@Test
	public void generatesFromParameters() {
		Device.start(EngineActivity.class);
		// 41 by 41 cells, rooms of 3 to 9 cells, 10 spawns of which at most 2 may be in rooms, and
		// every dead end removed.
		FileHandle file = internal("dungeon.xml", "<Dungeon><Rows>41</Rows><Columns>41</Columns><MaximunRoomSize>9</MaximunRoomSize>"
				+ "<MinimunRoomSize>3</MinimunRoomSize><NumMonsters>10</NumMonsters><MaxMonstersInRooms>2</MaxMonstersInRooms>"
				+ "<DungeonLayout>Round</DungeonLayout><RoomLayout>Scattered</RoomLayout><CorridorLayout>Bent</CorridorLayout>"
				+ "<RemoveDeadEnds>All</RemoveDeadEnds></Dungeon>");
		DungeonGenerator.DungeonGeneratorConfig config = new DungeonGenerator.DungeonGeneratorConfig();
		config.loadFromConfig(new Config(file));

		for (int run = 0; run < 20; run++) {
			config.roomLayout = run % 2 == 0 ? DungeonRoom.DungeonRoomLayout.Scattered : DungeonRoom.DungeonRoomLayout.Packed;
			Dungeon d = DungeonGenerator.generate(config);
			assertEquals(41, d.getWidth());
			assertTrue(d.getNumRooms() > 0);
			for (int i = 0; i < 41; i++) {
				assertFalse(open(d, i, 0) || open(d, i, 40) || open(d, 0, i) || open(d, 40, i));
			}

			for (int r = 0; r < d.getNumRooms(); r++) {
				DungeonRoom room = d.getRoom(r);
				assertEquals(r, room.id);
				// Each pair of rooms is checked once, against the rooms with lower ids only.
				for (int s = 0; s < r; s++)
					assertFalse(room.collides(d.getRoom(s)));
				for (int x = room.getWest(); x <= room.getEast(); x++)
					for (int y = room.getNorth(); y <= room.getSouth(); y++)
						assertEquals(CellType.ROOM, d.cells[x][y] & (CellType.ROOM | CellType.BLOCKED));
				// the id is written in the label byte of the room's middle row
				StringBuilder label = new StringBuilder();
				// Only cells with a non-zero top byte contribute, so room 12 must read '1' then
				// '2' from west to east along its middle row.
				for (int x = room.getWest(); x <= room.getEast(); x++)
					if ((d.cells[x][(room.getNorth() + room.getSouth()) / 2] >>> 24) != 0)
						label.append((char) (d.cells[x][(room.getNorth() + room.getSouth()) / 2] >>> 24));
				assertEquals(Integer.toString(r), label.toString());
			}

			// no corridor ends in a dead end but at the stairs down
			int stairs = 0;
			for (int x = 1; x < 40; x++) {
				for (int y = 1; y < 40; y++) {
					int cell = d.cells[x][y];
					if ((cell & CellType.STAIR_DN) != 0) {
						stairs++;
						assertEquals('d', cell >>> 24);
						assertTrue((cell & CellType.CORRIDOR) != 0);
					} else if ((cell & OPEN) == CellType.CORRIDOR) {
						int walls = (open(d, x + 1, y) ? 0 : 1) + (open(d, x - 1, y) ? 0 : 1) + (open(d, x, y + 1) ? 0 : 1)
								+ (open(d, x, y - 1) ? 0 : 1);
						assertTrue(walls < 3);
					}
				}
			}
			assertEquals(1, stairs);

			Set<Integer> spawns = new HashSet<>();
			int inRooms = 0;
			for (int i = 0; i < d.getNumMonstersSpawns(); i++) {
				Dungeon.Cell c = d.getMonsterSpawn(i);
				// Coordinates below 100 make x * 100 + y unique per cell, so a repeated spawn
				// fails the add.
				assertTrue(spawns.add(c.x * 100 + c.y));
				assertTrue((d.cells[c.x][c.y] & OPEN) != 0);
				inRooms += (d.cells[c.x][c.y] & CellType.ROOM) != 0 ? 1 : 0;
			}
			assertEquals(10, spawns.size());
			assertTrue(inRooms <= 2);
		}

		// an even size: the last row and column are perimeter, and no room or corridor reaches them
		config.width = config.height = 40;
		config.loadFromConfig(null);
		for (int run = 0; run < 5; run++) {
			Dungeon d = DungeonGenerator.generate(config);
			for (int i = 0; i < 40; i++)
				assertFalse(open(d, i, 39) || open(d, 39, i));
		}
	}
}
