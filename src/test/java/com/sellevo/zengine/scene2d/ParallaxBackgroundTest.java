/*
 * Checks that a parallax background built from an ini config tiles each layer across the 800-pixel
 * screen. After a tick it is drawn onto a recording Drawn.Screen, and each tile's centre, layer
 * and region width are checked.
 */
package com.sellevo.zengine.scene2d;

import com.dradavex.device.Device;
import com.sellevo.zengine.EngineActivity;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.config.ConfigTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ParallaxBackgroundTest {
	@Test
	public void layersFromConfigCoverTheScreen() throws Exception {
		Device.start(EngineActivity.class);
		Drawn.image("wood", 128, 32);
		ParallaxBackground background = new ParallaxBackground();
		background.set(new Config(ConfigTest.internal("parallax.ini",
				"[Back]", "[Back.Layer]", "image=wood", "src=0,0,100,20", "offsetY=10", "speedMul=1",
				"[Back.Layer]", "image=wood", "speedMul=0.5", "offsetLayer=1")).getFirstChild("Back"));
		background.setSpeed(100);
		// 2.5 s at speed 100 scrolls 250 px. For the first layer's 100-wide tiles, -250 % 100 =
		// -50, and half a tile more puts the first centre at 0.
		background.tick(2.5f);

		Drawn.Screen screen = new Drawn.Screen();
		background.draw(screen, 0);
		// the 100 wide tiles are centred at 0, 100, ... 800; the whole image (128) scrolls at half
		// the speed: -125 % 128 puts the first centre at -61
		assertEquals(9 + 8, screen.drawn.size());
		for (int i = 0; i < 9; i++) {
			Drawn tile = screen.drawn.get(i);
			assertEquals(i * 100, tile.x, 1e-3);
			assertEquals(250, tile.y, 1e-3);
			assertEquals(0, tile.layer, 0);
		}
		for (int i = 0; i < 8; i++) {
			Drawn tile = screen.drawn.get(9 + i);
			assertEquals(-61 + i * 128, tile.x, 1e-3);
			assertEquals(128, tile.region.getAbsoluteWidth(), 0);
			assertEquals(1, tile.layer, 0);
		}
	}
}
