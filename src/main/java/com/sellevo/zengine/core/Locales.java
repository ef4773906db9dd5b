/*
 * Holds a key-to-text table for each of four languages, filled from a config file. Lookups use the
 * given language or the default, which starts as English. A key with no entry returns the key
 * itself.
 */
package com.sellevo.zengine.core;

import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.exceptions.EngineBadArgumentException;
import com.sellevo.zengine.core.io.FileHandle;

public class Locales {
	private Lang defaultLang = Lang.EN;
	/**
	 * The constructor creates a table for every Lang value, so str always finds a map for any
	 * non-null language.
	 */
	private TMap<Lang, TMap<String, String>> locales = new TMap<Lang, TMap<String, String>>();
	
	public static enum Lang {
		ES, EN, IT, FR
	}
	
	public Locales() {
		locales.set(Lang.ES, new TMap<String, String>());
		locales.set(Lang.EN, new TMap<String, String>());
		locales.set(Lang.IT, new TMap<String, String>());
		locales.set(Lang.FR, new TMap<String, String>());
	}

	public Lang getDefaultLang() {
		return defaultLang;
	}

	public void setDefaultLang(Lang defaultLang) {
		this.defaultLang = defaultLang;
	}
	
	/**
	 * A null key throws. A missing entry falls back to the key, so str("title") with no
	 * translation returns "title".
	 */
	public String str(String key, Lang language) {
		if (key == null) {
			throw new EngineBadArgumentException("key:null");
		}
		
		String s = locales.get(language).get(key);
		if (s == null) {
			s = key;
		}
		
		return s;
	}
	
	public String str(String key) {
		return str(key, defaultLang);
	}
	
	/**
	 * Expects a Strings element whose String children each carry a key param and optional Spanish,
	 * English, French and Italian children. A missing or empty language child leaves that language
	 * without the key, so str falls back to the key there.
	 */
	public void populateFromFile(FileHandle file) {
		Config config = new Config();
		
		config.load(file);
		
		Config strings = config.getFirstChild("Strings");
		for (Config string : strings.getChildrenByName("String")) {
			String key = string.getParam("key").asString();
			Config lang = string.getFirstChild("Spanish");
			if (lang != null && lang.getRawValue() != null) {
				locales.get(Lang.ES).set(key, lang.getRawValue().asString());
			}
			lang = string.getFirstChild("English");
			if (lang != null && lang.getRawValue() != null) {
				locales.get(Lang.EN).set(key, lang.getRawValue().asString());
			}
			lang = string.getFirstChild("French");
			if (lang != null && lang.getRawValue() != null) {
				locales.get(Lang.FR).set(key, lang.getRawValue().asString());
			}
			lang = string.getFirstChild("Italian");
			if (lang != null && lang.getRawValue() != null) {
				locales.get(Lang.IT).set(key, lang.getRawValue().asString());
			}
		}
	}
}
