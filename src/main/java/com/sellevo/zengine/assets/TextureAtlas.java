/*
 * Atlas asset holding one image and its named regions, both set by TextureAtlasLoader. Lifecycle
 * calls delegate to the image and treat a null image as not loaded.
 */
package com.sellevo.zengine.assets;

import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.graphics2d.TextureRegion;

public class TextureAtlas extends Asset {
	Image texture;
	TMap<String, TextureRegion> regions;

	public TextureAtlas(FileHandle fileHandle) {
		super(fileHandle);
	}

	public Image getTexture() {
		return texture;
	}

	public TextureRegion getRegionByName(String name) {
		// regions is null before loading, so a lookup then returns null rather than throwing.
		return regions == null ? null : regions.get(name);
	}

	@Override
	public void dispose() {
		// Only the image is released; regions stays in place.
		if (texture != null) {
			texture.dispose();
			texture = null;
		}
	}

	@Override
	public boolean isLoaded() {
		return (texture != null) && (texture.isLoaded());
	}

	@Override
	public void invalidate() {
		if (texture != null) {
			texture.invalidate();
		}
	}

	@Override
	public boolean isValid() {
		return (texture != null) && (texture.isValid());
	}
}
