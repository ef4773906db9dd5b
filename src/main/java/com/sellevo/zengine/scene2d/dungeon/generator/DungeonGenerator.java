/*
 * Builds a random grid dungeon whose cells are int bit flags indexed [x][y], with corridor and
 * room nodes on odd coordinates (node i sits at cell 2i+1). generate runs a fixed pipeline under a
 * static lock: mask and border the grid, place rooms, cut doors and record room-to-room
 * connections, write room ids into label bytes, carve depth-first corridors between nodes, put
 * stairs on corridor dead ends, optionally collapse dead ends, then choose monster spawn cells.
 * Each step reads flags written by the earlier ones, so stairs are placed before collapsing, which
 * spares them, and spawns come last to see the final open cells. The static walledCells table
 * drives both stair placement and dead-end collapse. DungeonGeneratorConfig needs loadFromConfig
 * before generate, because that is where the node counts every step loops over are set.
 */
package com.sellevo.zengine.scene2d.dungeon.generator;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.scene2d.dungeon.generator.Dungeon.Cell;
import com.sellevo.zengine.scene2d.dungeon.generator.Dungeon.Direction;
import com.sellevo.zengine.utils.ArrayUtils;
import com.sellevo.zengine.utils.Flags;
import com.sellevo.zengine.utils.MathUtils;

public class DungeonGenerator
{
    /**
     * emplaceRoom stops building rooms once the dungeon holds exactly this many; it is public and
     * not final, so callers can change the cap.
     */
    public static int MAX_ROOMS = 999;
    /**
     * Every generate call synchronizes on this one static monitor, so only one dungeon is built at
     * a time across all threads.
     */
    private static Object lock = new Object();
    /**
     * Masks per layout, scaled over the whole grid by maskCells: a 0 entry blocks that part of the
     * dungeon and a 1 leaves it. Layouts with no entry get no mask, except Round, which roundMask
     * handles.
     */
    private static final TMap<Dungeon.DungeonLayout, int[][]> dungeonLayout
            = new TMap<>();
    /**
     * For each direction, five offsets from a cell: its two sideways neighbours plus the three
     * cells beyond it on that side (north is y - 1). checkDeadEnd reports a dead end when none of
     * them is room or corridor, meaning the cell opens only toward the opposite side.
     */
    private static final TMap<Direction, TArray<Cell>> walledCells;

    static
    {

        // The box mask blocks the middle ninth of the grid; the cross mask below blocks the four
        // corner ninths.
        int[][] boxLayout =
        { { 1, 1, 1 }, { 1, 0, 1, }, { 1, 1, 1 } };

        int[][] crossLayout =
        { { 0, 1, 0 }, { 1, 1, 1, }, { 0, 1, 0 } };

        dungeonLayout.set(Dungeon.DungeonLayout.Box, boxLayout);
        dungeonLayout.set(Dungeon.DungeonLayout.Cross, crossLayout);

        walledCells = new TMap<>();

        TArray<Cell> northArray = new TArray<>();
        northArray.addItem(new Cell(-1, 0));
        northArray.addItem(new Cell(-1, -1));
        northArray.addItem(new Cell(0, -1));
        northArray.addItem(new Cell(1, -1));
        northArray.addItem(new Cell(1, 0));

        TArray<Cell> southArray = new TArray<>();
        southArray.addItem(new Cell(-1, 0));
        southArray.addItem(new Cell(-1, 1));
        southArray.addItem(new Cell(0, 1));
        southArray.addItem(new Cell(1, 1));
        southArray.addItem(new Cell(1, 0));

        TArray<Cell> westArray = new TArray<>();
        westArray.addItem(new Cell(0, 1));
        westArray.addItem(new Cell(-1, 1));
        westArray.addItem(new Cell(-1, 0));
        westArray.addItem(new Cell(-1, -1));
        westArray.addItem(new Cell(0, -1));

        TArray<Cell> eastArray = new TArray<>();
        eastArray.addItem(new Cell(0, 1));
        eastArray.addItem(new Cell(1, 1));
        eastArray.addItem(new Cell(1, 0));
        eastArray.addItem(new Cell(1, -1));
        eastArray.addItem(new Cell(0, -1));

        walledCells.set(Direction.North, northArray);
        walledCells.set(Direction.South, southArray);
        walledCells.set(Direction.West, westArray);
        walledCells.set(Direction.East, eastArray);
    }

    public static Dungeon generate(final DungeonGeneratorConfig config)
    {
        synchronized (lock)
        {
            // The steps run in this order because each reads flags set earlier: doors need rooms,
            // corridors clear the ENTRANCE flags that doors set, stairs need corridors, cleanup
            // spares stairs, and spawns need the final open cells.
            Dungeon generated = new Dungeon(config.width, config.height);
            initCells(generated, config);
            emplaceRooms(generated, config);
            openRooms(generated);
            labelRooms(generated);
            corridors(generated, config);
            emplaceStairs(generated, config);
            cleanDungeon(generated, config);
            spawns(generated, config);
            return generated;
        }
    }

    private static void initCells(Dungeon dungeon, DungeonGeneratorConfig config)
    {
        // A null mask means the layout has no entry in dungeonLayout; then only Round changes the
        // grid, and any other layout leaves it unmasked.
        int[][] mask = dungeonLayout.get(config.dungeonLayout);
        if (mask != null)
        {
            maskCells(dungeon, mask);
        } // masked
        else if (config.dungeonLayout == Dungeon.DungeonLayout.Round)
        {
            roundMask(dungeon);
        } // round

        int i;
        // The border is written by plain assignment, so it replaces whatever the mask set; this
        // loop does the top and bottom rows, the next the left and right columns from row 1 down.
        for (i = 0; i < config.width; i++)
        {
            dungeon.cells[i][0] = CellType.PERIMETER;
            dungeon.cells[i][config.height - 1] = CellType.PERIMETER;
        }

        for (i = 1; i < config.height; i++)
        {
            dungeon.cells[0][i] = CellType.PERIMETER;
            dungeon.cells[config.width - 1][i] = CellType.PERIMETER;
        }

        // The room, door and connection lists start empty so that room ids and connections come
        // only from this run.
        dungeon.rooms.empty();
        dungeon.doors.empty();
        dungeon.Connections.empty();
    }

    private static void maskCells(Dungeon dungeon, int[][] mask)
    {
        // Maps a dungeon row to a mask row by scaling: a 3-row mask over 30 rows gives 0.1, so row
        // 29 reads mask row (int) 2.9 = 2. Cells whose mask entry is 0 become BLOCKED and the rest
        // are left unchanged.
        float rowScale = mask.length * 1.0f / dungeon.height;
        float colScale = mask[0].length * 1.0f / dungeon.width;
        for (int j = 0; j < dungeon.height; j++)
        {
            for (int i = 0; i < dungeon.width; i++)
            {
                if (mask[(int) (j * rowScale)][(int) (i * colScale)] == 0)
                {
                    dungeon.cells[i][j] = CellType.BLOCKED;
                }
            }
        }
    }

    private static void roundMask(Dungeon dungeon)
    {
        // Blocks every cell farther than width / 2 from the centre, measured with integer
        // coordinates; with width 41 the radius is 20. The height does not change the radius.
        int center_x = dungeon.width / 2;
        int center_y = dungeon.height / 2;

        for (int j = 0; j < dungeon.height; j++)
        {
            for (int i = 0; i < dungeon.width; i++)
            {
                double d = Math.sqrt((j - center_y) * (j - center_y) + (i - center_x)
                        * (i - center_x));

                if (d > center_x)
                {
                    dungeon.cells[i][j] = CellType.BLOCKED;
                }
            }
        }
    }

    private static void emplaceRooms(Dungeon dungeon, DungeonGeneratorConfig config)
    {
        // Packed rooms are tried on every node; any other layout places rooms at random spots.
        if (config.roomLayout == DungeonRoom.DungeonRoomLayout.Packed)
        {
            packRooms(dungeon, config);
        } else
        {
            scatterRooms(dungeon, config);
        }
    }

    private static void packRooms(Dungeon dungeon, DungeonGeneratorConfig config)
    {
        for (int i = 0; i < config._n_i; i++)
        {
            // Node (i, j) maps to cell (2i + 1, 2j + 1), so node 0 is cell 1, just inside the
            // border.
            int x = (i * 2) + 1;
            for (int j = 0; j < config._n_j; j++)
            {
                int y = (j * 2) + 1;
                // A node is skipped if a room already covers its cell. Nodes in the first row or
                // column get a room only when the random draw returns 0; every other free node
                // always gets a try.
                if (!Flags.hasAny(dungeon.cells[x][y], CellType.ROOM) && (((i != 0)
                        && (j != 0))
                        || 0 == MathUtils.rnd(2)
                        ))
                {
                    DungeonRoom room = generateRoom(i, j, config);
                    emplaceRoom(dungeon, room, config);
                }
            }
        }
    }

    private static void scatterRooms(Dungeon dungeon, DungeonGeneratorConfig config)
    {
        // Each pass makes one random room and one placement attempt, with no retry, so the dungeon
        // can end up with fewer rooms than n_rooms.
        int n_rooms = allocRooms(dungeon, config);

        for (int i = 0; i < n_rooms; i++)
        { //TODO one problem with this algorithms is that some rooms may fail to be emplaced
            DungeonRoom room = generateRoom(config);
            emplaceRoom(dungeon, room, config);
        }
    }

    private static int allocRooms(Dungeon dungeon, DungeonGeneratorConfig config)
    {
        // Number of attempts is the dungeon area over the largest room's area: an area of 1681
        // with maximunRoomSize 9 gives 1681 / 81 = 20.
        int maxRoomArea = (config.maximunRoomSize * config.maximunRoomSize);
        return dungeon.getArea() / maxRoomArea;
    }

    private static DungeonRoom generateRoom(DungeonGeneratorConfig config)
    {
        // Sizes are minimunRoomSize plus twice a draw below radix + 1, so they keep the parity of
        // the minimum; with min 3 and max 9, radix is 3 and sizes can be 3, 5, 7 or 9.
        int radix = (config.maximunRoomSize - config.minimunRoomSize) / 2;
        int width = ((MathUtils.rnd(radix + 1) * 2) + config.minimunRoomSize);
        int height = ((MathUtils.rnd(radix + 1) * 2) + config.minimunRoomSize);
        // The room is centred near a random node by shifting back half its size in nodes, so it
        // can start off the grid; emplaceRoom turns away rooms that cross the border.
        int i = MathUtils.rnd(config._n_i) - (width / 2);
        int j = MathUtils.rnd(config._n_j) - (height / 2);
        int x = (i * 2) + 1;
        int y = (j * 2) + 1;

        return new DungeonRoom(x, y, width, height);
    }

    private static DungeonRoom generateRoom(int i, int j, DungeonGeneratorConfig config)
    {
        int radix = (config.maximunRoomSize - config.minimunRoomSize) / 2;
        int width = ((MathUtils.rnd(radix + 1) * 2) + config.minimunRoomSize);
        int height = ((MathUtils.rnd(radix + 1) * 2) + config.minimunRoomSize);
        // (i,j) are node coordinates; the room's corner is the odd cell of that node.
        int x = (i * 2) + 1;
        int y = (j * 2) + 1;

        return new DungeonRoom(x, y, width, height);
    }

    private static void emplaceRoom(Dungeon dungeon, DungeonRoom room,
                                    DungeonGeneratorConfig config)
    {
        // Rooms must leave the first and last rows and columns free for the perimeter. Once
        // MAX_ROOMS rooms exist, no more are built.
        if (dungeon.rooms.getNum() != MAX_ROOMS
                && room.getNorth() >= 1 && room.getSouth() < config.height - 1
                && room.getWest() >= 1 && room.getEast() < config.width - 1)
        {
            // The dungeon decides whether the room fits; a room it rejects is dropped without
            // another attempt.
            if (dungeon.roomCanBeBuilded(room))
            {
                dungeon.buildRoom(room);
            }
        }
    }

    private static void openRooms(Dungeon dungeon)
    {
        // Sills come back shuffled, so taking index 0 each time picks sills in random order
        // without repeats.
        for (DungeonRoom room : dungeon.rooms)
        {
            TArray<DungeonSill> sills = doorSills(dungeon, room);
            if (null == sills || 0 == sills.getNum()) continue;

            // Up to n_opens doors are tried; the loop also stops early when sills run out.
            int n_opens = allocOpens(dungeon, room);
            for (int i = 0; i < n_opens; i++)
            {
                if (sills.getNum() == 0) break;

                DungeonSill sill = sills.get(0);
                sills.removeItem(sill, true);

                int door_y = sill.doorY;
                int door_x = sill.doorX;
                // A door cell already marked DOORSPACE, for example a door placed by a
                // neighbouring room, is skipped, and the skip still uses up one of the openings.
                if (Flags.hasAny(dungeon.cells[door_x][door_y], CellType.DOORSPACE))
                    continue;

                // Only sills that lead into a room (out id 0 or above) take part in connection
                // bookkeeping. A second door to a room already connected is not cut, and i is
                // decremented so it does not use up an opening.
                if (sill.outID >= 0)
                {
                    if (dungeon.connectionExists(room.id, sill.outID))
                    {
                        i -= 1;
                        continue;
                    } else
                    {
                        dungeon.addConnection(room.id, sill.outID);
                    }
                }

                // Marks three cells outward from the room edge (the sill cell, the door cell and
                // the cell beyond) as ENTRANCE and clears PERIMETER, so corridors can later reach
                // the door.
                for (int inc = 0; inc < 3; inc++)
                {
                    int y = sill.y + (offsetVerticalFromDirection(sill.direction) * inc);
                    int x = sill.x + (offsetHorizontalFromDirection(sill.direction) * inc);
                    if (x >= 0 && x < dungeon.width && y >= 0 && y < dungeon.height)
                    {
                        dungeon.cells[x][y] = (int) Flags.remove(dungeon.cells[x][y],
                                CellType.PERIMETER);
                        dungeon.cells[x][y] = (int) Flags.add(dungeon.cells[x][y],
                                CellType.ENTRANCE);
                    }
                }

                dungeon.cells[door_x][door_y] = (int) Flags.add(dungeon.cells[door_x][door_y],
                        getRandomDoor());

                // Records the door on the room's side for that direction; the Gate arguments go
                // row first, then column, then the id of the room beyond.
                room.gates.get(sill.direction)
                        .addItem(new DungeonRoom.Gate(door_y, door_x, sill.outID));
            }
        }
    }

    private static int allocOpens(Dungeon dungeon, DungeonRoom room)
    {
        // Room size in nodes from its edge cells: north 3 and south 9 give (9 - 3) / 2 + 1 = 4
        // rows; with 4 columns as well, flumph is sqrt(16) = 4, so 4 plus a random draw below 4
        // openings are tried.
        int room_h = ((room.getSouth() - room.getNorth()) / 2) + 1;
        int room_w = ((room.getEast() - room.getWest()) / 2) + 1;
        int flumph = (int) Math.sqrt(room_w * room_h);
        int n_opens = flumph + MathUtils.rnd(flumph);
        return n_opens;
    }

    private static TArray<DungeonSill> doorSills(Dungeon dungeon, DungeonRoom room)
    {
        TArray<DungeonSill> sills = new TArray<>();

        int i;
        // A side gets sills only if the room is at least 3 cells away from that edge of the grid;
        // along the side, every other cell from the corner is tried, matching the node spacing.
        if (room.getNorth() >= 3)
        {
            for (i = room.getWest(); i <= room.getEast(); i += 2)
            {
                DungeonSill sill = generateSill(dungeon, room, i,
                        room.getNorth(), Direction.North);
                if (null != sill) sills.addItem(sill);
            }
        }
        if (room.getSouth() < dungeon.height - 3)
        {
            for (i = room.getWest(); i <= room.getEast(); i += 2)
            {
                DungeonSill sill = generateSill(dungeon, room, i,
                        room.getSouth(), Direction.South);
                if (null != sill) sills.addItem(sill);
            }
        }
        int j;
        if (room.getWest() >= 3)
        {
            for (j = room.getNorth(); j <= room.getSouth(); j += 2)
            {
                DungeonSill sill = generateSill(dungeon, room, room.getWest(),
                        j, Direction.West);
                if (null != sill) sills.addItem(sill);
            }
        }
        if (room.getEast() < dungeon.width - 3)
        {
            for (j = room.getNorth(); j <= room.getSouth(); j += 2)
            {
                DungeonSill sill = generateSill(dungeon, room, room.getEast(),
                        j, Direction.East);
                if (null != sill) sills.addItem(sill);
            }
        }

        // Shuffling here is what makes openRooms' pick of the first sill random.
        sills.shuffle();
        return sills;
    }

    private static int offsetVerticalFromDirection(Direction direction)
    {
        return (direction == Direction.North ? -1
                                             : (direction == Direction.South ? 1
                                                                             : 0));
    }

    private static int offsetHorizontalFromDirection(Direction dir)
    {
        return (dir == Direction.West ? -1
                                      : (dir == Direction.East ? 1
                                                               : 0));
    }

    private static DungeonSill generateSill(Dungeon dungeon, DungeonRoom room, int x,
                                            int y, Direction direction)
    {
        // The door cell is one step outward from the room edge and must be perimeter without
        // BLOCK_DOOR; the cell one step further decides the outcome: blocked gives no sill, the
        // same room gives no sill, anything else gives a sill carrying that cell's room id.
        int door_x = x + offsetHorizontalFromDirection(direction);
        int door_y = y + offsetVerticalFromDirection(direction);
        if (door_x < 0 || door_y < 0)
        {
            door_x = 1;
        }
        int cell = dungeon.cells[door_x][door_y];
        if (Flags.hasAny(cell, CellType.PERIMETER) &&
                !Flags.hasAny(cell, CellType.BLOCK_DOOR))
        {

            int out_x = door_x + offsetHorizontalFromDirection(direction);
            int out_y = door_y + offsetVerticalFromDirection(direction);
            int out_cell = dungeon.cells[out_x][out_y];
            if (Flags.hasAny(out_cell, CellType.BLOCKED))
            {
                return null;
            }
            else
            {
                int out_id = dungeon.getRoomID(out_x, out_y);
                return out_id == room.id ? null
                                         : new DungeonSill(x, y, direction, door_x,
                                                 door_y, out_id);
            }
        }
        return null;
    }

    private static int getRandomDoor()
    {
        // Draws below 15 give an arch, 15 to 59 a door, 60 to 74 locked, 75 to 89 trapped, 90 to
        // 99 secret and anything higher PORTICUL.
        int i = MathUtils.rnd(110);
        return i < 15 ? CellType.ARCH :
                i < 60 ? CellType.DOOR :
                        i < 75 ? CellType.LOCKED :
                                i < 90 ? CellType.TRAPPED :
                                        i < 100 ? CellType.SECRET :
                                                CellType.PORTICUL;
    }

    /**
     * Writes each room's id, one character a cell, into the label byte (the top byte) of the
     * cells in the middle row of the room, centred.
     */
    private static void labelRooms(Dungeon dungeon)
    {
        for (DungeonRoom room : dungeon.rooms)
        {
            String label = Integer.toString(room.id);
            int y = (room.getNorth() + room.getSouth()) / 2;
            // Starts the label so it centres on the middle column: id 12 in a room from column 5
            // to 11 gives x = (5 + 11 - 2) / 2 + 1 = 8, filling columns 8 and 9; id 7 gives x = 8,
            // the centre column.
            int x = (room.getWest() + room.getEast() - label.length()) / 2 + 1;
            for (int n = 0; n < label.length(); n++)
            {
                // The character code is ORed in shifted by 24 bits, so the cell's flag bits are
                // kept.
                dungeon.cells[x + n][y] |= label.charAt(n) << 24;
            }
        }
    }

    private static void corridors(Dungeon dungeon, DungeonGeneratorConfig config)
    {
        // Corridors start from each node from index 1 on whose cell is not yet corridor; nodes
        // already reached by an earlier tunnel are skipped, so each pass grows a new maze region.
        for (int i = 1; i < config._n_i; i++)
        {
            int c = (i * 2) + 1;
            for (int j = 1; j < config._n_j; j++)
            {
                int r = (j * 2) + 1;
                if (!Flags.hasAny(dungeon.cells[c][r], CellType.CORRIDOR))
                {
                    tunnel(dungeon, i, j, Direction.None, config);
                }
            }
        }
    }

    private static void tunnel(Dungeon dungeon, int i, int j, Direction direction,
                               DungeonGeneratorConfig config)
    {
        // Depth-first carving: each direction that opens moves to the next node and recurses
        // before trying the remaining directions, so the call stack grows with the length of the
        // carved path.
        Direction[] dirs = tunnelDirs(dungeon, direction, config);

        for (int d = 0; d < 4; d++)
        {
            Direction dir = dirs[d];
            if (openTunnel(dungeon, i, j, dir, config))
            {
                int next_i = i + offsetHorizontalFromDirection(dir);
                int next_j = j + offsetVerticalFromDirection(dir);

                tunnel(dungeon, next_i, next_j, dir, config);
            }
        }
    }

    private static Direction[] tunnelDirs(Dungeon dungeon, Direction last_dir,
                                          DungeonGeneratorConfig config)
    {
        // The chance of keeping course is the corridor layout's ordinal times 50: 0, 50 and 100
        // for the first three constants. On a draw below it, the previous direction is swapped to
        // the front and the direction that was first takes its old slot.
        int layout = config.corridorLayout.ordinal() * 50;
        Direction[] dirs =
        { Direction.North, Direction.South, Direction.West, Direction.East };

        ArrayUtils.shuffle(dirs);

        // Depending on the corridor layout, prefer to keep the previous course.
        if (Direction.None != last_dir && MathUtils.rnd(100) < layout)
        {
            for (int i = 0; i < 4; i++)
            {
                if (dirs[i] == last_dir)
                {
                    dirs[i] = dirs[0];
                    dirs[0] = last_dir;
                    return dirs;
                }
            }
        }

        return dirs;
    }

    private static boolean openTunnel(Dungeon dungeon, int i, int j,
                                      Direction direction, DungeonGeneratorConfig config)
    {
        int x = (i * 2) + 1;
        int y = (j * 2) + 1;

        // The node's own cell must be on the grid, and soundTunnel checks the next node's cell the
        // same way.
        if (!(y >= 0 && y < config.height && x >= 0 && x < config.width)) return false;

        // Neighbour node cells are two cells apart, so mid is the single wall cell between them:
        // node (2, 3) going East is cell (5, 7), next is (7, 7) and mid is (6, 7).
        int next_x = ((i + offsetHorizontalFromDirection(direction)) * 2) + 1;
        int next_y = ((j + offsetVerticalFromDirection(direction)) * 2) + 1;
        // Tunnel from one node to the next only if there isn't a wall in
        // between.
        int mid_x = (x + next_x) / 2;
        int mid_y = (y + next_y) / 2;
        if (soundTunnel(dungeon, mid_x, mid_y, next_x, next_y, config))
        {
            delveTunnel(dungeon, x, y, next_x, next_y);
            return true;
        }
        return false;
    }

    private static boolean soundTunnel(Dungeon dungeon, int mid_x, int mid_y, int next_x,
                                       int next_y, DungeonGeneratorConfig config)
    {
        // Checks the rectangle from the wall cell to the next node; one BLOCK_CORR flag in it
        // stops the tunnel in that direction.
        if (!(next_y >= 0 && next_y < config.height && next_x >= 0
                && next_x < config.width)) return false;
        int y1 = mid_y < next_y ? mid_y : next_y;
        int y2 = mid_y < next_y ? next_y : mid_y;
        int x1 = mid_x < next_x ? mid_x : next_x;
        int x2 = mid_x < next_x ? next_x : mid_x;

        for (int j = y1; j <= y2; j++)
        {
            for (int i = x1; i <= x2; i++)
            {
                if (Flags.hasAny(dungeon.cells[i][j], CellType.BLOCK_CORR))
                {
                    return false;
                }
            }
        }
        return true;
    }

    private static void delveTunnel(Dungeon dungeon, int x, int y, int next_x, int next_y)
    {
        // Carves every cell from the current node to the next, clearing ENTRANCE and setting
        // CORRIDOR; in the East example that is cells (5, 7), (6, 7) and (7, 7).
        int y1 = y < next_y ? y : next_y;
        int y2 = y < next_y ? next_y : y;
        int x1 = x < next_x ? x : next_x;
        int x2 = x < next_x ? next_x : x;
        for (int j = y1; j <= y2; j++)
        {
            for (int i = x1; i <= x2; i++)
            {
                dungeon.cells[i][j] &= ~CellType.ENTRANCE;
                dungeon.cells[i][j] |= CellType.CORRIDOR;
            }
        }
    }

    /**
     * Puts numberOfStairs stairs, down and up in turn, on random corridor nodes that end a
     * corridor (walled on three sides), and labels them 'd' and 'u'.
     */
    private static void emplaceStairs(Dungeon dungeon, DungeonGeneratorConfig config)
    {
        TArray<Cell> ends = new TArray<>();
        for (int i = 0; i < config._n_i; i++)
        {
            for (int j = 0; j < config._n_j; j++)
            {
                int x = (i * 2) + 1;
                int y = (j * 2) + 1;
                // The exact comparison keeps only plain corridor nodes, so a node with any other
                // flag or a label byte is never a stair site.
                if (dungeon.cells[x][y] != CellType.CORRIDOR) continue;
                for (Direction dir : new Direction[] { Direction.North, Direction.South, Direction.West, Direction.East })
                {
                    if (checkDeadEnd(dungeon, x, y, dir))
                    {
                        ends.addItem(new Cell(x, y));
                        break;
                    }
                }
            }
        }
        // Stops early when no dead ends are left; n = 0 places a down stair and n = 1 an up stair,
        // alternating from there, and each chosen cell is removed so none gets two stairs.
        for (int n = 0; n < config.numberOfStairs && ends.getNum() > 0; n++)
        {
            Cell stair = ends.get(MathUtils.rnd(ends.getNum()));
            ends.removeItem(stair, true);
            boolean down = n % 2 == 0;
            dungeon.cells[stair.x][stair.y] |= (down ? CellType.STAIR_DN : CellType.STAIR_UP) | ((down ? 'd' : 'u') << 24);
        }
    }

    private static void cleanDungeon(Dungeon dungeon, DungeonGeneratorConfig config)
    {
        // With None, no dead ends are removed and the corridors stay as carved.
        if (config.removeDeadEnds != Dungeon.DungeonRemoveDeadEnds.None)
        {
            collapseTunnels(dungeon, config);
        }
    }

    private static void collapseTunnels(Dungeon dungeon, DungeonGeneratorConfig config)
    {
        for (int i = 0; i < config._n_i; i++)
        {
            int x = (i * 2) + 1;
            for (int j = 0; j < config._n_j; j++)
            {
                int y = (j * 2) + 1;

                // Only room or corridor nodes without stairs can start a collapse.
                if ((Flags.hasAny(dungeon.cells[x][y], CellType.ROOM )
                        || Flags.hasAny(dungeon.cells[x][y],CellType.CORRIDOR ))
                    && !Flags.hasAny(dungeon.cells[x][y],CellType.STAIR_DN)
                    && !Flags.hasAny(dungeon.cells[x][y],CellType.STAIR_UP))
                {

                    // A draw at or above the ordinal of removeDeadEnds times 50 starts a collapse;
                    // ordinal 1 gives a threshold of 50.
                    if (MathUtils.rnd(100) >= config.removeDeadEnds.ordinal() * 50)
                    {
                        collapse(dungeon, x, y);
                    }
                }
            }
        }
    }

    private static void collapse(Dungeon dungeon, int x, int y)
    {
        // Stairs stop a collapse that walks back to them.
        if ((Flags.hasAny(dungeon.cells[x][y], CellType.ROOM )
                || Flags.hasAny(dungeon.cells[x][y],CellType.CORRIDOR ))
                && !Flags.hasAny(dungeon.cells[x][y], CellType.STAIR_DN | CellType.STAIR_UP))
        {
            // For each direction in which the cell is a dead end, it is wiped to NOTHING (flags
            // and label alike) and the walk moves one cell back toward its only opening, so a
            // corridor shrinks cell by cell until it meets a junction, a room or stairs.
            for(TMap.Entry<Direction, TArray<Cell>> walled: walledCells.entries())
            {
                if( checkDeadEnd(dungeon, x, y, walled.key))
                {
                    dungeon.cells[x][y] =  CellType.NOTHING;
                    collapse(dungeon, x-offsetHorizontalFromDirection(walled.key),y-offsetVerticalFromDirection(walled.key));
                }
            }
        }
    }

    private static boolean checkDeadEnd(Dungeon dungeon, int x, int y, Direction direction)
    {
        // Node cells sit from 1 to width - 2 and height - 2, so the ±1 offsets stay inside the
        // grid for the nodes passed from emplaceStairs and collapseTunnels.
        for(Cell p : walledCells.get(direction))
        {
            if( Flags.hasAny(dungeon.cells[x+p.x][ y + p.y], CellType.ROOM )
                    ||Flags.hasAny(dungeon.cells[x+p.x][ y + p.y], CellType.CORRIDOR ))
            {
                return false;
            }
        }
        return true;
    }

    private static void spawns(Dungeon dungeon, DungeonGeneratorConfig config)
    {
        // The loop ends only when all numMonsters are placed, so there must be at least that many
        // eligible open cells; each free, eligible, OPENSPACE cell drawn takes one spawn.
        int n = config.numMonsters;
        int nInRooms = 0;

        while (n > 0) 
        {
            // The random cell is drawn from column 1 and row 1 upward, offset past the border's
            // first column and row.
            Cell p = new Cell(MathUtils.rnd(config.width - 1)
                    + 1, MathUtils.rnd(config.height - 1) + 1);

            boolean taken = false;
            for (Cell spawn : dungeon.monsterSpawns)
            {
                // A position already used is drawn again rather than stacked.
                taken |= spawn.x == p.x && spawn.y == p.y;
            }
            if (taken) continue;

            // Once nInRooms reaches maxMonstersInRooms, room cells are passed over and only other
            // open cells take spawns.
            if (Flags.has(dungeon.cells[p.x][p.y], CellType.ROOM) &&
                    nInRooms >= config.maxMonstersInRooms) continue;

            if( Flags.hasAny(dungeon.cells[p.x][ p.y], CellType.OPENSPACE))
            {
                dungeon.monsterSpawns.addItem(p);
                n --;
                if (Flags.has(dungeon.cells[p.x][p.y], CellType.ROOM))
                {
                    nInRooms++;
                }
            }
        }
    }

    /**
     * Maps each compass direction to its opposite; None and any other value give None.
     */
    static Direction oppositeDirection(Direction direction)
    {
		switch (direction)
		{
		case North:
			return Direction.South;
		case West:
			return Direction.East;
		case South:
			return Direction.North;
		case East:
			return Direction.West;
		default:
			return Direction.None ;
		}
    }

    /**
     * Generation settings, either filled field by field or read by loadFromConfig; width is
     * columns and height is rows.
     */
    public static class DungeonGeneratorConfig
    {
        public int width;
        public int height;
        /**
         * Node counts across and down, set by loadFromConfig from width and height.
         */
        int _n_i;
        int _n_j;
        public int minimunRoomSize;
        public int maximunRoomSize;
        public int numberOfStairs;
        public int numMonsters;
        public int maxMonstersInRooms;
        public Dungeon.DungeonRemoveDeadEnds removeDeadEnds;
        public Dungeon.DungeonLayout dungeonLayout;
        public DungeonRoom.DungeonRoomLayout roomLayout;
        public Dungeon.DungeonCorridorLayout corridorLayout;

        /**
         * Reads the size, room, monster and layout keys, defaulting numbers to 0 and layouts to
         * None, Packed, Labyrinth and None. Enum.valueOf throws IllegalArgumentException for a
         * string that is not a constant name. numberOfStairs is always set to 1 here.
         */
        public void loadFromConfig(Config mainNode)
        {
            if (mainNode != null)
            {
                height = mainNode.readInt("Rows", 0);
                width = mainNode.readInt("Columns", 0);
                maximunRoomSize = mainNode.readInt("MaximunRoomSize", 0);
                minimunRoomSize = mainNode.readInt("MinimunRoomSize", 0);
                numMonsters = mainNode.readInt("NumMonsters", 0);
                maxMonstersInRooms = mainNode.readInt("MaxMonstersInRooms", 0);

                String dungeonLayoutStr = mainNode.readString("DungeonLayout", "None");
                String roomLayoutStr = mainNode.readString("RoomLayout", "Packed");
                String corridorLayoutStr = mainNode.readString("CorridorLayout", "Labyrinth");
                String removeDeadEndsStr = mainNode.readString("RemoveDeadEnds", "None");

                numberOfStairs = 1;

                dungeonLayout = Dungeon.DungeonLayout.valueOf(dungeonLayoutStr);
                roomLayout = DungeonRoom.DungeonRoomLayout.valueOf(roomLayoutStr);
                corridorLayout = Dungeon.DungeonCorridorLayout.valueOf(corridorLayoutStr);
                removeDeadEnds = Dungeon.DungeonRemoveDeadEnds.valueOf(removeDeadEndsStr);

            }
            // Node counts: 41 columns give 20 nodes, and node 19 sits at column 39; 40 columns give
            // 19, keeping the last node off the perimeter at column 39. These are computed even
            // with a null node, so width and height must be set beforehand.
            _n_i = (width - 1) / 2;
            _n_j = (height - 1) / 2;
        }
    }
}
