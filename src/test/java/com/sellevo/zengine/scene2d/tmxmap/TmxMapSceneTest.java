/*
 * Loads a TMX map into a scene and checks its tile layers, tile properties, obstacle layer, the
 * actors built from objects, and the tile drawing. The same 4x3 gid array is written four ways
 * (raw base64, zlib, gzip and per-tile XML), and each must decode to the same ids with the flip
 * bits cleared. The HARDNESS group must be hit by a ray. The ACTORS group must yield Crate actors
 * through the registered name, with typed properties taken from the object and from its tile.
 * Crate records every instance in a static list so the test can reach the actors the loader built.
 */
package com.sellevo.zengine.scene2d.tmxmap;

import com.dradavex.device.Device;
import com.sellevo.zengine.EngineActivity;
import com.sellevo.zengine.core.EngineClass;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.physics2d.box2d.Fixture;
import com.sellevo.zengine.physics2d.box2d.RayCastCallback;
import com.sellevo.zengine.scene2d.A2Factory;
import com.sellevo.zengine.scene2d.Drawn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import static com.sellevo.zengine.config.ConfigTest.internal;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TmxMapSceneTest {
	public static class Crate extends TmxMapActor2D {
		/**
		 * Static, so it collects every Crate built in this JVM, in construction order.
		 */
		static final List<Crate> built = new ArrayList<>();
		boolean initialized;

		public Crate() {
			built.add(this);
		}

		@Override
		public void initFromTmxProperties() {
			// Set when the loader calls this method; the test asserts it for each crate.
			initialized = true;
		}
	}

	/**
	 * The top bits of a gid mark flipping; the tile id is what remains once the top three bits are
	 * masked off, as the ids array below does.
	 */
	static final int FLIP_H = 0x80000000, FLIP_V = 0x40000000;
	// 4 x 3 tiles; two of them flipped; 65 and 66 are tiles of the second tile set
	static final int[] GIDS = { 1, 2, 3, 4, 2 | FLIP_H, 0, 0, 3 | FLIP_V, 65, 66, 1, 1 };

	static String base64(String compression) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		java.io.OutputStream out = compression == null ? bytes
				: compression.equals("zlib") ? new DeflaterOutputStream(bytes) : new GZIPOutputStream(bytes);
		for (int gid : GIDS)
			out.write(new byte[] { (byte) gid, (byte) (gid >> 8), (byte) (gid >> 16), (byte) (gid >> 24) });
		// Closing finishes the zlib or gzip stream; without it the compressed bytes would be cut
		// short.
		out.close();
		// The newline and spaces around the text are left in for the loader to skip.
		return "\n   " + Base64.getEncoder().encodeToString(bytes.toByteArray()) + "\n  ";
	}

	static String layer(String name, String compression) throws Exception {
		return "<layer name=\"" + name + "\" width=\"4\" height=\"3\"><data encoding=\"base64\""
				+ (compression != null ? " compression=\"" + compression + "\"" : "") + ">" + base64(compression) + "</data></layer>";
	}

	@Test
	public void mapLoadsIntoSceneWithObstaclesAndActors() throws Exception {
		Device.start(EngineActivity.class);
		EngineClass.registerNativeClass(Crate.class);
		// The name lets an object named Crate, or a tile whose Name property is Crate, produce
		// this class.
		A2Factory.registerActor("Crate", Crate.class);
		StringBuilder xmlData = new StringBuilder("<layer name=\"xml\" width=\"4\" height=\"3\">"
				+ "<properties><property name=\"CameraLayer\" value=\"1.5\"/></properties><data>");
		for (int gid : GIDS)
			xmlData.append("<tile gid=\"").append(gid & 0xFFFFFFFFL).append("\"/>");
		// 4 by 3 tiles of 32 px give a 128 by 96 scene. Gid 66 is tile id 1 of the set starting at
		// 65, which carries the Crate name and the typed power and heavy values. The HARDNESS
		// rectangle covers the bottom tile row, y 64 to 96.
		FileHandle file = internal("level.tmx", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<map version=\"1.0\" orientation=\"orthogonal\" width=\"4\" height=\"3\" tilewidth=\"32\" tileheight=\"32\">"
				+ "<tileset firstgid=\"1\" name=\"ground\" tilewidth=\"32\" tileheight=\"32\"><image source=\"ground.png\" width=\"64\" height=\"64\"/>"
				+ "<tile id=\"1\"><properties><property name=\"kind\" value=\"grass\"/></properties></tile></tileset>"
				+ "<tileset firstgid=\"65\" name=\"things\" tilewidth=\"32\" tileheight=\"32\"><image source=\"things.png\" width=\"64\" height=\"32\"/>"
				+ "<tile id=\"1\"><properties><property name=\"Name\" value=\"Crate\"/><property name=\"power\" value=\"d:1.5\"/>"
				+ "<property name=\"heavy\" value=\"b:true\"/></properties></tile></tileset>"
				+ layer("plain", null) + layer("zlib", "zlib") + layer("gzip", "gzip") + xmlData + "</data></layer>"
				+ "<objectgroup name=\"HARDNESS\"><object x=\"0\" y=\"64\" width=\"128\" height=\"32\"/></objectgroup>"
				+ "<objectgroup name=\"ACTORS\"><properties><property name=\"Layer\" value=\"2\"/></properties>"
				+ "<object name=\"Crate\" x=\"10.5\" y=\"20\" width=\"32\" height=\"32\"><properties><property name=\"at\" value=\"v:1,2\"/></properties></object>"
				+ "<object gid=\"66\" x=\"64\" y=\"32\" width=\"32\" height=\"32\"><properties><property name=\"power\" value=\"d:2.5\"/></properties></object>"
				+ "<object gid=\"" + (66L | 0x80000000L) + "\" x=\"96\" y=\"32\" width=\"32\" height=\"32\"/>"
				+ "</objectgroup></map>");

		Z.gl11fboEXT = null;
		TmxMapScene scene = new TmxMapScene();
		scene.loadFromFile(file);
		assertEquals(128, scene.getWidth());
		assertEquals(96, scene.getHeight());
		int[] ids = new int[GIDS.length];
		// 0x1FFFFFFF drops the three flag bits, so 2 | FLIP_H compares as 2 and 3 | FLIP_V as 3.
		for (int i = 0; i < ids.length; i++)
			ids[i] = GIDS[i] & 0x1FFFFFFF;
		// The plain, zlib, gzip and xml layers must all decode to these ids.
		for (TmxMapTileLayerContainer layer : scene.mapContainer.tileLayers)
			assertArrayEquals(layer.name, ids, layer.data);
		// Tile id 1 of the ground set, whose first gid is 1, is gid 2.
		assertEquals("grass", scene.mapContainer.getTile(2).properties.properties.get("kind"));

		// the HARDNESS rectangle is a static obstacle
		final List<Object> hits = new ArrayList<>();
		scene.getPhysics().raycast(new RayCastCallback() {
			@Override
			public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
				hits.add(fixture.getBody().getUserData());
				// Returning 1 lets the ray go on without clipping, so every fixture on the segment
				// is reported, and the list must hold only the obstacle.
				return 1;
			}
		}, new Vector2(64, 0), new Vector2(64, 90));
		assertEquals(Arrays.asList("hardness"), hits);

		assertEquals(3, Crate.built.size());
		// Crates come in object order: the named one, the one from gid 66, then the flipped gid
		// 66.
		Crate named = Crate.built.get(0), tiled = Crate.built.get(1), flipped = Crate.built.get(2);
		assertEquals(26, named.getX(), 0);
		assertEquals(36, named.getY(), 0);
		assertEquals(2, named.getTmxPropierty("at").getVector2Value().y, 0);
		assertEquals(96, tiled.getX(), 0);
		assertEquals(32, tiled.getY(), 0);
		// The object's own power of 2.5 wins over the tile's 1.5, while heavy comes from the tile.
		assertEquals(2.5f, tiled.getTmxPropierty("power").getFloatValue(), 0);
		assertTrue(tiled.getTmxPropierty("heavy").getBooleanValue());
		// The flipped gid still finds tile 66, whose power of 1.5 this object does not override.
		assertEquals(1.5f, flipped.getTmxPropierty("power").getFloatValue(), 0);
		for (Crate crate : Crate.built) {
			assertTrue(crate.initialized);
			// 2 is the ACTORS group's Layer property.
			assertEquals(2, crate.tmxLayer, 0);
			assertSame(scene, crate.getScene2D());
		}

		// drawn tile by tile: the xml layer at its fractional camera layer, the others at the scene's
		Drawn.image("ground.png", 64, 64);
		Drawn.image("things.png", 64, 32);
		Drawn.Screen screen = new Drawn.Screen();
		scene.draw(screen, 0);
		// Four layers of 12 cells, less the two empty gids in each, give 4 * 10 = 40 regions; the
		// xml layer, added last, is drawn last.
		assertEquals(40, screen.drawn.size());
		assertEquals(1.5f, screen.drawn.get(39).layer, 0);
	}
}
