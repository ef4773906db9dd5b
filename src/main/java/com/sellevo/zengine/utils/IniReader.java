package com.sellevo.zengine.utils;

import com.sellevo.zengine.collection.TArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads an INI file: "[name]" headers, "key=value" settings, both trimmed. Blank lines and lines
 * starting with ';' or '#' are skipped; settings before the first header go to a section named "".
 */
public class IniReader {

	private final TArray<Section> sections = new TArray<Section>();

	public IniReader() {
	}

	public void parse(InputStream input) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
		Section current = null;
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith(";") || line.startsWith("#"))
				continue;
			if (line.startsWith("[") && line.endsWith("]")) {
				current = new Section(line.substring(1, line.length() - 1).trim());
				sections.addItem(current);
				continue;
			}
			int eq = line.indexOf('=');
			if (eq < 0)
				continue;
			if (current == null) {
				current = new Section("");
				sections.addItem(current);
			}
			current.settings.addItem(new Setting(line.substring(0, eq).trim(), line.substring(eq + 1).trim()));
		}
	}

	/**
	 * Sections in file order.
	 */
	public TArray<Section> getSections() {
		return sections;
	}

	public static class Section {
		public final String name;
		public final TArray<Setting> settings = new TArray<Setting>();

		Section(String name) {
			this.name = name;
		}
	}

	public static class Setting {
		public final String key;
		public final String value;

		Setting(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}
}
