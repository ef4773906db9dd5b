/*
 * Holds a tree of configuration nodes, each with an id, an optional raw text value, named string
 * params and ordered children, and reads typed values from it by dotted path. In load, a format
 * handler chosen by file extension fills the tree, and path lookups walk it recursively through
 * getFirstChild. Values stay as strings inside Data and are parsed only when a typed read asks for
 * them.
 */
package com.sellevo.zengine.config;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.core.exceptions.EngineFileNotFoundException;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.core.math.Vector2;

import java.util.LinkedList;
import java.util.List;

public class Config {
	/**
	 * Maps a file extension, matched exactly as "xml" or "ini", to the handler that load and save
	 * use for that format.
	 */
	static TMap<String, ConfigImporterExporter> importerExporters = new TMap<String, ConfigImporterExporter>();
	String id;
	Data raw;
	final TArray<Config> children = new TArray<Config>();
	final TMap<String, Data> params = new TMap<String, Data>();
	static {
		importerExporters.set("xml", new ConfigXMLImporterExporter());
		importerExporters.set("ini", new ConfigINIImporterExporter());
	}

	public Config() {

	}

	public Config(FileHandle fileHandle) {
		this();
		load(fileHandle);
	}

	public String getId() {
		return id;
	}

	public TArray<Config> getChildren() {
		return children;
	}

	public TMap<String, Data> getParams() {
		return params;
	}

	public void assertParamsExists(String... strings) {
		for (String string : strings) {
			if (!params.containsKey(string)) {
				throw new EngineRuntimeException("Param " + string
						+ " expected.");
			}
		}
	}

	public List<Config> getChildrenByName(String id) {
		List<Config> list = new LinkedList<Config>();
		for (Config child : children) {
			if (child.id.equals(id)) {
				list.add(child);
			}
		}
		return list;
	}

	public Config getFirstChild(String id) {
		for (Config child : children) {
			if (child.id.equals(id)) {
				return child;
			}
		}
		return null;
	}

	public Data getRawValue() {
		return raw;
	}

	public Data getParam(String id) {
		return params.get(id);
	}

	/**
	 * A final segment that starts with an uppercase letter names a child node, and any other final
	 * segment names a param; earlier segments are always child ids. For example, "Player.speed"
	 * returns the param speed of the first child Player, and "Player" alone returns that child's
	 * raw value. A null path returns this node's raw value, and any missing step returns null.
	 */
	public Data getParamByPath(String path) {

		if (path == null)
			return raw;

		int next = path.indexOf('.');
		if (next == -1) {
			if (!Character.isUpperCase(path.charAt(0))) {
				return getParam(path);
			}
			Config childConfig = getFirstChild(path);
			if (childConfig != null) {
				return childConfig.raw;
			}
		} else {
			String idChild = path.substring(0, next);
			String newPath = path.substring(next + 1);
			Config childConfig = getFirstChild(idChild);
			if (childConfig != null) {
				return childConfig.getParamByPath(newPath);
			}
		}
		return null;
	}

	/**
	 * Walks like getParamByPath but yields the node itself, so a final lowercase segment gives
	 * null because it would name a param.
	 */
	public Config getNodeByPath(String path) {
		Config configNode = this;
		if (path == null) {
			return this;
		}
		int next = path.indexOf('.');
		if (next == -1) {
			configNode = Character.isUpperCase(path.charAt(0)) ? getFirstChild(path)
					: null;
		} else {
			String idChild = path.substring(0, next);
			String newPath = path.substring(next + 1);
			configNode = getFirstChild(idChild);
			if (configNode != null) {
				configNode = configNode.getNodeByPath(newPath);
			}
		}
		return configNode;
	}

	/**
	 * The default is used only when the path resolves to nothing; a value that exists but fails to
	 * parse throws instead.
	 */
	public float readFloat(String path, float defaultValue) {
		Config.Data data = getParamByPath(path);
		return data != null ? data.asFloat() : defaultValue;
	}

	public int readInt(String path, int defaultValue) {
		Config.Data data = getParamByPath(path);
		return data != null ? data.asInt() : defaultValue;
	}
	
	public byte readByte(String path, byte defaultValue) {
		Config.Data data = getParamByPath(path);
		return data != null ? data.asByte() : defaultValue;
	}

	public boolean readBoolean(String path, boolean defaultValue) {
		Config.Data data = getParamByPath(path);
		return data != null ? data.asBoolean() : defaultValue;
	}

	public String readString(String path, String defaultValue) {
		Data data = getParamByPath(path);
		return data != null ? data.asString() : defaultValue;
	}

	/**
	 * The path must name a node whose params x and y hold the components, and each missing
	 * component takes the matching component of defaultValue. A new Vector2 is always returned, so
	 * defaultValue is read in both branches and must not be null.
	 */
	public Vector2 readVector2(String path, Vector2 defaultValue) {
		Config node = getNodeByPath(path);
		Vector2 outValue = new Vector2();
		if (node != null) {
			outValue.set(node.readFloat("x", defaultValue.x),
					node.readFloat("y", defaultValue.y));
		} else {
			outValue.set(defaultValue.x, defaultValue.y);
		}
		return outValue;
	}

	public Config createChild(String name) {
		Config child = new Config();
		child.id = name;
		children.addItem(child);
		return child;
	}

	public void setParam(String name, String value) {
		params.set(name, new Config.Data(value));
	}

	/**
	 * The tree is cleared before the existence check, so a missing file throws after this node has
	 * already been emptied.
	 */
	public boolean load(FileHandle fileHandle) {
		children.empty();
		params.empty();
		raw = null;
		if (!fileHandle.exists()) {
			throw new EngineFileNotFoundException(fileHandle);
		}
		ConfigImporterExporter importer = importerExporters.get(fileHandle
				.getExtension());
		return importer.read(fileHandle, this);
	}

	public void save(FileHandle fileHandle) {
		if (!fileHandle.exists()) {
			throw new EngineFileNotFoundException(fileHandle);
		}
		ConfigImporterExporter importer = importerExporters.get(fileHandle
				.getExtension());
		importer.write(fileHandle, this);
	}

	public static class Data {
		String data;

		public Data(String value) {
			this.data = value;
		}

		public String asString() {
			return data;
		}

		public boolean asBoolean() {
			return Boolean.parseBoolean(data);
		}
		
		public byte asByte() {
			return Byte.parseByte(data);
		}

		public int asInt() {
			return Integer.parseInt(data);
		}

		public float asFloat() {
			return Float.parseFloat(data);
		}

	}
}
