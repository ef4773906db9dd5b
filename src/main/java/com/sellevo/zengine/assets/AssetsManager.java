/*
 * Keeps one loader and one name-to-asset map per asset class; a subclass registers both through
 * setLoader from its setLoaders, which the constructor calls. loadSync and loadAsync run the same
 * checks (loader registered, name unused, file exists) and then either load on the calling thread
 * or queue an AssetLoadingTask on the task list inherited from ThreadedTaskManager. Either way the
 * asset is entered in its class map at once. load reads Image, SpriteFont and TextureAtlas entries
 * from a Config, and populateFromXmlFile wraps it for a file. dispose releases every registered
 * asset but keeps the per-class maps.
 */
package com.sellevo.zengine.assets;

import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.IDisposable;
import com.sellevo.zengine.core.Logger;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineBadArgumentException;
import com.sellevo.zengine.core.exceptions.EngineFileNotFoundException;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.core.io.FileManager;
import com.sellevo.zengine.graphics.Texture;
import com.sellevo.zengine.graphics2d.TextureRegion;
import com.sellevo.zengine.multithread.ThreadedTaskCallback;
import com.sellevo.zengine.multithread.ThreadedTaskManager;

public abstract class AssetsManager extends ThreadedTaskManager implements IDisposable {

	/**
	 * Deriving class should set all the loaders for the used assets
	 */
	public abstract void setLoaders();

	/**
	 * Keyed by asset class; setLoader creates the matching entry in assets at the same time, so a
	 * class without a loader has no asset map.
	 */
	protected TMap<Class, AssetLoader> loaders;
	protected TMap<Class, TMap<String, Asset>> assets;

	public AssetsManager() {
		super("AssetsManager", 1);
		loaders = new TMap<Class, AssetLoader>();
		assets = new TMap<Class, TMap<String, Asset>>();

		// Runs from this constructor, so both maps already exist, but field initializers of the
		// deriving class have not run yet.
		this.setLoaders();
	}

	/**
	 * Also puts a fresh empty map for the class, so calling this again for the same class drops
	 * assets already registered under it without disposing them.
	 */
	protected <T> void setLoader(Class<T> clazz, AssetLoader loader) {
		loaders.set(clazz, loader);
		assets.set(clazz, new TMap<String, Asset>());
	}

	public <T> void loadSync(Class<T> clazz, String assetName, Asset asset) {
		AssetLoader loader = loaders.get(clazz);
		if (loader == null)
			throw new EngineRuntimeException(clazz.getName() + " loader does not exists");

		// The map exists here because the loader check passed and setLoader creates both entries
		// together.
		if (assets.get(clazz).containsKey(assetName))
			throw new EngineRuntimeException(assetName + " already exists");

		if (!asset.fileHandle.exists()) {
			throw new EngineFileNotFoundException(asset.fileHandle);
		}

		Logger.info("Assets", "Loading " + clazz.getSimpleName() + " from file " + asset.fileHandle.getPath());
		// The asset is registered only after this returns, so a loader that throws leaves the name
		// free for a retry.
		loader.loadSync(asset);

		assets.get(clazz).set(assetName, asset);
	}

	public <T> void loadAsync(Class<T> clazz, String assetName, Asset asset, ThreadedTaskCallback<Asset> callback) {
		AssetLoader loader = loaders.get(clazz);
		if (loader == null)
			throw new EngineRuntimeException(clazz.getName() + " loader does not exists");

		if (assets.get(clazz).containsKey(assetName))
			throw new EngineRuntimeException(assetName + " already exists");

		if (!asset.fileHandle.exists()) {
			throw new EngineFileNotFoundException(asset.fileHandle);
		}

		Logger.info("Assets", "Loading " + clazz.getSimpleName() + " from file " + asset.fileHandle.getPath());
		// The task list is shared with the manager's worker, so additions hold its monitor.
		synchronized (tasks) {
			tasks.add(new AssetLoadingTask(loader, asset, callback));
		}

		// Registered before the task has run, so getAsset can hand out an asset that is not loaded
		// yet, and a second request for the same name fails at once.
		assets.get(clazz).set(assetName, asset);
	}

	public <T> T getAsset(Class<T> clazz, String assetName) {
		if (assetName == null)
			throw new EngineBadArgumentException("assetName:null");

		TMap<String, Asset> assets = this.assets.get(clazz);
		if (assets == null)
			throw new EngineRuntimeException("no assets for " + clazz.getName());

		// Unchecked cast: an unknown name yields null, and a class mismatch surfaces as a
		// ClassCastException at the caller's assignment.
		return (T) assets.get(assetName);
	}

	/**
	 * Returns a TextureRegion. If the region string contains 2 entries
	 * (separated by dot) then returns a TextureRegion from an atlas, where first
	 * part is the atlas name and second part is the region name. If the string
	 * contains only 1 entry, then returns a TextureRegion loaded from an image.
	 */
	public TextureRegion getTextureRegion(String fqdnRegion) {
		TextureRegion result = null;

		// For example, "ui.button" gives atlas "ui" with region "button", "player" gives the Image
		// named "player", and "a.b.c" splits into three parts and is rejected.
		String[] split = fqdnRegion.split("\\.");
		if (split.length == 1) {
			Image image = getAsset(Image.class, split[0]);
			result = new TextureRegion(image, null);
		} else if (split.length == 2) {
			// Goes through the global Z.assets instance rather than this manager; getAsset returns
			// null for an unknown atlas name, hence the check below.
			TextureAtlas atlas = Z.assets.getAsset(TextureAtlas.class, split[0]);
			if (atlas == null) {
				throw new EngineRuntimeException("Unknown texture atlas: " + split[0]);
			}
			// An unknown region name gives null here rather than an exception.
			result = atlas.getRegionByName(split[1]);
		} else {
			throw new EngineBadArgumentException("fqdnRegion:invalidName");
		}

		return result;
	}

	public <T> AssetLoader getLoader(Class<T> clazz) {
		AssetLoader loader = loaders.get(clazz);
		if (loader == null)
			throw new EngineRuntimeException(clazz.getName() + " loader does not exists");
		return loader;
	}

	/**
	 * Loads in a fixed order of images, then fonts, then atlases; a duplicate name or missing file
	 * throws partway, leaving the entries already loaded in place.
	 */
	public void load(Config dm) {
		for (Config tex : dm.getChildrenByName("Image")) {
			tex.assertParamsExists("file", "assetName");
			Class<Image> textureClazz = Image.class;
			String file = tex.readString("file", null);
			String assetName = tex.readString("assetName", null);
			FileHandle fileHandle = new FileHandle(file, FileManager.ASSETS_STORAGE);
			// Both filters default to Nearest, and valueOf throws IllegalArgumentException for a
			// name that is not an enum constant.
			String neareststr = Texture.TextureFilter.Nearest.name();
			String minfiltStr = tex.readString("MinFilter", neareststr);
			String magfiltStr = tex.readString("MagFilter", neareststr);
			Texture.TextureFilter minfilt = Texture.TextureFilter.valueOf(minfiltStr);
			Texture.TextureFilter magfilt = Texture.TextureFilter.valueOf(magfiltStr);
			Image texture = new Image(fileHandle, minfilt, magfilt, Texture.TextureWrap.Repeat,
					Texture.TextureWrap.Repeat);
			this.loadSync(textureClazz, assetName, texture);
		}

		for (Config fnt : dm.getChildrenByName("SpriteFont")) {
			fnt.assertParamsExists("file", "assetName");
			Class<SpriteFont> fontClazz = SpriteFont.class;
			String file = fnt.readString("file", null);
			String assetName = fnt.readString("assetName", null);
			FileHandle fileHandle = new FileHandle(file, FileManager.ASSETS_STORAGE);
			SpriteFont font = new SpriteFont(fileHandle);
			this.loadSync(fontClazz, assetName, font);
		}

		for (Config atlas : dm.getChildrenByName("TextureAtlas")) {
			atlas.assertParamsExists("file", "assetName");
			Class<TextureAtlas> atlasClazz = TextureAtlas.class;
			String file = atlas.readString("file", null);
			String assetName = atlas.readString("assetName", null);
			FileHandle fileHandle = new FileHandle(file, FileManager.ASSETS_STORAGE);
			TextureAtlas textureAtlas = new TextureAtlas(fileHandle);
			this.loadSync(atlasClazz, assetName, textureAtlas);
		}
	}

	public void populateFromXmlFile(FileHandle fileHandle, boolean wipeOldData) {
		// With true, every current asset is disposed first; with false, new entries are added and
		// a name already present throws.
		if (wipeOldData)
			dispose();

		Config doc = new Config();
		doc.load(fileHandle);
		load(doc);
	}

	public void populateFromXmlFile(FileHandle fileHandle) {
		populateFromXmlFile(fileHandle, false);
	}

	/**
	 * Empties the maps without disposing the assets they held.
	 */
	public void wipeData() {
		for (TMap<String, Asset> inside : assets.values())
			inside.empty();
	}

	public <T> void invalidate(Class<T> clazz) {
		TMap<String, Asset> assets = this.assets.get(clazz);
		if (assets == null)
			throw new EngineRuntimeException("no assets for " + clazz.getName());
		for (Asset a : assets.values())
			a.invalidate();
	}

	@Override
	public void dispose() {
		// Only the contents are cleared, so loaders and per-class maps stay registered and names
		// can be loaded again.
		for (TMap<String, Asset> a : assets.values()) {
			for (Asset r : a.values()) {
				r.dispose();
			}
			a.empty();
		}
	}

}
