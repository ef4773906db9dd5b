/*
 * Checks the engine's Config trees built from ini and xml files written into internal storage by
 * internal(), which other tests reuse. Paths like Player.Weapon.damage walk child nodes and then
 * read a param, and a dump of id, raw value, params and children compares the tree read back after
 * a save. ConfigManager is fed a list that names asset configs, with one name repeated and one
 * file missing.
 */
package com.sellevo.zengine.config;

import com.dradavex.device.Device;
import com.sellevo.zengine.EngineActivity;
import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.core.io.FileManager;
import com.sellevo.zengine.core.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
	@Before
	public void boot() {
		Device.start(EngineActivity.class);
	}

	public static FileHandle internal(String path, String... lines) {
		// Writes each line with writeln and closes the writer; called with no lines, as for
		// saved.ini and log.txt, it only opens and closes the writer.
		FileHandle file = new FileHandle(path, FileManager.INTERNAL_STORAGE);
		FileWriter writer = new FileWriter(file);
		for (String line : lines)
			writer.writeln(line);
		writer.close();
		return file;
	}

	@Test
	public void readsIniByPath() {
		Config config = new Config(internal("game.ini",
				"[Player]", "speed=2.5", "raw=hero",
				"[Player.Weapon]", "damage=7",
				"[Player.Weapon]", "damage=9"));
		assertEquals(2.5f, config.readFloat("Player.speed", 0), 0);
		// raw= becomes the Player node's own value, which is read with the node's path alone.
		assertEquals("hero", config.readString("Player", null));
		// the repeated [A.B] section gives two B children of the one A
		assertEquals(2, config.getFirstChild("Player").getChildrenByName("Weapon").size());
		assertEquals(7, config.readInt("Player.Weapon.damage", 0));
		// speed is a param, not a node, so a node lookup by its path gives null.
		assertNull(config.getNodeByPath("Player.speed"));
	}

	@Test
	public void readsXmlByPath() {
		Config config = new Config(internal("game.xml",
				"<Game>", "<Player speed=\"3\"><Name>Ada</Name></Player>", "</Game>"));
		// The speed attribute is read as a param, and the Name child's text is read by its path.
		assertEquals(3, config.readInt("Player.speed", 0));
		assertEquals("Ada", config.readString("Player.Name", null));
		// A missing param gives the default that was passed.
		assertEquals(1, config.readInt("Player.missing", 1));
	}

	static String dump(Config node) {
		// Writes id(raw params children) recursively; the root has a null id and prints as null,
		// and a node with no raw value prints nothing before its first space.
		StringBuilder text = new StringBuilder(node.getId() + "(" + (node.getRawValue() != null ? node.getRawValue().asString() : ""));
		for (TMap.Entry<String, Config.Data> param : node.getParams().entries())
			text.append(" ").append(param.key).append("=").append(param.value.asString());
		for (Config child : node.getChildren())
			text.append(" ").append(dump(child));
		return text.append(")").toString();
	}

	@Test
	public void savedIniReadsBackToTheSameTree() {
		Config config = new Config(internal("game.ini",
				"[Player]", "speed=2.5", "raw=hero",
				"[Player.Weapon]", "damage=7",
				"[Player.Weapon]", "damage=9",
				"[Level.Tree]", "kind=pine"));
		// saved through a stream that keeps the bytes until it is closed
		FileHandle saved = new FileHandle(internal("saved.ini").getPath(), FileManager.INTERNAL_STORAGE) {
			@Override
			public OutputStream write() {
				return new BufferedOutputStream(super.write());
			}
		};
		config.save(saved);
		// [Level.Tree] makes a Level node though no [Level] section exists, and both Weapon
		// sections stay separate children.
		assertEquals("null( Player(hero speed=2.5 Weapon( damage=7) Weapon( damage=9)) Level( Tree( kind=pine)))",
				dump(new Config(saved)));
	}

	@Test
	public void configManagerIndexesNamedAssetConfigs() {
		ConfigManager.loadFromXml(internal("configs.xml", "<Configs>",
				"<Config name=\"game\" file=\"ini/config.ini\"/>",
				"<Config name=\"gone\" file=\"ini/missing.ini\"/>",
				"<Config name=\"game\" file=\"xml/locales.xml\"/>",
				"<Config name=\"strings\" file=\"xml/locales.xml\"/>", "</Configs>"));
		// game is listed twice; the lookup must give a config with a GameUI child.
		assertNotNull(ConfigManager.getConfigByName("game").getFirstChild("GameUI"));
		assertNotNull(ConfigManager.getConfigByName("strings").getFirstChild("Strings"));
		try {
			// gone names a missing file; loading the list did not throw, but looking it up does.
			ConfigManager.getConfigByName("gone");
			fail();
		} catch (EngineRuntimeException e) {
		}
	}
}
