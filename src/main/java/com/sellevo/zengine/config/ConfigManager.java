/*
 * Keeps a static registry of named Config trees, loaded from an index file and looked up later by
 * name.
 */
package com.sellevo.zengine.config;

import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.core.Logger;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.core.io.FileManager;

public class ConfigManager {

    private static final TMap<String, Config> configs;

    static {
        Logger.info("Configs", "Initializing ConfigManager.");
        configs = new TMap<String, Config>();
        Logger.info("Configs", "ConfigManager initialized.");
    }

    /**
     * The index is read with Config.load, so its format follows its extension. Each child named
     * Config must carry name and file params, and the file is resolved in asset storage. A name
     * already registered is skipped, so the first entry wins. The existence check runs first
     * because load throws on a missing file.
     */
    public static void loadFromXml(FileHandle fileHandle) {
        Config mainNode = new Config();
        if (!mainNode.load(fileHandle)) {
            Logger.critical("Configs", "Error loading configs from file: " + fileHandle.getPath());
            return;
        }
        for (Config node : mainNode.getChildrenByName("Config")) {
            Config config = new Config();
            String name = node.getParam("name").asString();
            String file = node.getParam("file").asString();
            if (configs.containsKey(name)) {
                Logger.error("Configs", "Duplicated config entry: " + name);
                continue;
            }
            if (!new FileHandle(file, FileManager.ASSETS_STORAGE).exists() || !config.load(new FileHandle(file, FileManager.ASSETS_STORAGE))) {
                Logger.error("Configs", "Error loading config from file: " + file);
                continue;
            }
            Logger.debug("Configs", "Loading " + name + " from file: " + file);
            configs.set(name, config);
        }
    }

    public static Config getConfigByName(String name) {
        Config config = configs.get(name);
        if (config == null) {
            // Throws rather than returning null, so callers need no null check.
            throw new EngineRuntimeException("Config not found: " + name);
        }
        return config;
    }

}
