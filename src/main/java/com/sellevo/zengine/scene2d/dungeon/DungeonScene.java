/*
 * Scene that holds a Dungeon field; dispose releases nothing.
 */
package com.sellevo.zengine.scene2d.dungeon;

import com.sellevo.zengine.scene2d.Scene2;
import com.sellevo.zengine.scene2d.dungeon.generator.Dungeon;

public class DungeonScene extends Scene2{
	Dungeon dungeon;

	@Override
	public void dispose() {

	}

}
