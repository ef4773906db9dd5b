/*
 * Builds a TextureAtlas from its description file. It reads the Texture entry for the image path
 * and optional filters, loads that image through the Image loader, then turns each Region under
 * Regions into a TextureRegion keyed by its name. Any missing section or empty region list throws
 * before the atlas is changed.
 */
package com.sellevo.zengine.assets;

import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.core.io.FileManager;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.graphics.Texture;
import com.sellevo.zengine.graphics2d.TextureRegion;

import java.util.List;

public class TextureAtlasLoader extends AssetLoader {
	@Override
	public void protectedLoad(Asset asset) {
		if (asset == null || !(asset instanceof TextureAtlas))
			throw new EngineRuntimeException("invalid texture atlas");

		Config doc = new Config();
		doc.load(asset.getFileHandle());

		Config texture = doc.getFirstChild("Texture");
		if (texture == null)
			throw new EngineRuntimeException("no texture defined");

		texture.assertParamsExists("assetFile");
		String assetfile = texture.readString("assetFile", null);
		FileHandle textureHandle = new FileHandle(assetfile, FileManager.ASSETS_STORAGE);
		Texture.TextureFilter minfilt = Texture.TextureFilter.Linear;
		Texture.TextureFilter magfilt = Texture.TextureFilter.Linear;

		// Filters default to Linear; a name that is not an enum constant makes valueOf throw.
		String minfiltStr = texture.readString("MinFilter", minfilt.name());
		String magfiltStr = texture.readString("MagFilter", magfilt.name());
		minfilt = Texture.TextureFilter.valueOf(minfiltStr);
		magfilt = Texture.TextureFilter.valueOf(magfiltStr);

		Image image = new Image(textureHandle, minfilt, magfilt, Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);

		// Loaded on the calling thread and kept only by the atlas, not registered with the
		// manager.
		Z.assets.getLoader(Image.class).loadSync(image);

		if (!image.isValid())
			throw new EngineRuntimeException("invalid texture");

		Config regions = doc.getFirstChild("Regions");
		if (regions == null)
			throw new EngineRuntimeException("no regions defineds");

		List<Config> reglist = regions.getChildrenByName("Region");
		if (reglist.size() == 0)
			throw new EngineRuntimeException("no regions defineds");

		// Assigned only after every check above passes, so a failure leaves the atlas fields
		// unchanged.
		TextureAtlas atlas = (TextureAtlas) asset;
		atlas.texture = image;
		atlas.regions = new TMap<String, TextureRegion>();

		for (Config r : reglist) {
			// A region with x 0, y 32, width 16 and height 16 becomes Rect(0, 32, 16, 16); a
			// repeated name replaces the earlier region.
			r.assertParamsExists("name","x","y","width","height");
			String key = r.readString("name", null);
			TextureRegion region = new TextureRegion(image, new Rect(
					r.readFloat("x", 0),
					r.readFloat("y", 0),
					r.readFloat("width", 0),
					r.readFloat("height", 0)));
			atlas.regions.set(key, region);
		}
	}

}
