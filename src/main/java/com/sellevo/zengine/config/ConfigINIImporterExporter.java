/*
 * Reads and writes a Config tree as INI text, where each section name is a dotted path of node ids
 * and its settings become that node's params, except a setting named raw, which fills the raw
 * value. Reading hands each section to populate in file order; writing walks the tree depth-first
 * and emits a section only for nodes that have content.
 */
package com.sellevo.zengine.config;

import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.core.io.FileWriter;
import com.sellevo.zengine.utils.IniReader;
import com.sellevo.zengine.utils.IniWriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ConfigINIImporterExporter implements ConfigImporterExporter {
	@Override
	public boolean read(FileHandle fileHandle, Config config) {
		try {
			InputStream inputStream = fileHandle.read();
			IniReader iniReader = new IniReader();
			iniReader.parse(inputStream);
			Config rootNode = config;
			for (IniReader.Section section : iniReader.getSections()) {
				// split drops trailing empty strings, so a name made only of dots gives an empty
				// array, and the fallback then keeps the whole name as one id.
				String[] sections = section.name.split("\\.");
				if (sections.length == 0) {
					sections = new String[1];
					sections[0] = section.name;
				}
				populate(rootNode, sections, section);
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private void populate(Config config, String[] sections, IniReader.Section section) {
		List<Config> childNodz = config.getChildrenByName(sections[0]);
		Config currentNode;
		// Intermediate segments reuse the most recent child with that id, but the last segment
		// always gets a new node. So two [A] sections give two A children, while [A.B] followed by
		// [A.C] puts B and C under a single A.
		if (childNodz.isEmpty() || sections.length == 1) {
			currentNode = new Config();
			currentNode.id = sections[0];
			config.children.addItem(currentNode);
		} else {
			currentNode = childNodz.get(childNodz.size() - 1);
		}
		if (sections.length > 1) {
			String[] newSections = new String[sections.length - 1];
			System.arraycopy(sections, 1, newSections, 0, newSections.length);
			populate(currentNode, newSections, section);
		} else {
			for (IniReader.Setting setting : section.settings) {
				if (setting.key.equals("raw")) {
					currentNode.raw = new Config.Data(setting.value);
				} else {
					currentNode.setParam(setting.key, setting.value);
				}
			}
		}
	}

	@Override
	public boolean write(FileHandle fileHandle, Config config) {
		FileWriter fileWriter = new FileWriter(fileHandle);
		IniWriter iniWriter = new IniWriter(fileWriter);
		String rootName = config.id != null ? config.id : "";
		try {
			write(iniWriter, rootName, config);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			// Closed in finally so the writer is released after both success and IOException.
			fileWriter.close();
		}
	}

	/**
	 * A section header is written only for nodes that hold a raw value or params. Children follow
	 * with the parent name plus "." plus their id, matching the path form the reader splits; a root
	 * without an id adds no prefix.
	 */
	private void write(IniWriter iniWriter, String name, Config config)
			throws IOException {
		if (config.raw != null || !config.params.isEmpty()) {
			iniWriter.writeSection(name);
		}
		if (config.raw != null) {
			iniWriter.writeSetting("raw", config.raw.data);
		}
		if (!config.params.isEmpty()) {
			TMap.Entries<String, Config.Data> iterator = new TMap.Entries<String, Config.Data>(
					config.params);
			while (iterator.hasNext()) {
				TMap.Entry<String, Config.Data> entry = iterator.next();
				iniWriter.writeSetting(entry.key, entry.value.data);
			}
		}
		for (Config node : config.children) {
			write(iniWriter, name.isEmpty() ? node.id : name + "." + node.id, node);
		}
	}
}
