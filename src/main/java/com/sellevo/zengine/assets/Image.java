/*
 * Image asset that owns a Texture built with the given filters and wrap modes; size, validity and
 * disposal all delegate to it. bind reloads through the loader registered for Image whenever the
 * texture is not valid, so an invalidated image is restored on its next bind.
 */
package com.sellevo.zengine.assets;

import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.graphics.GLTexture2D;
import com.sellevo.zengine.graphics.Texture;

public class Image extends Asset implements GLTexture2D {
	Texture texture;

	public Image(FileHandle fileHandle, Texture.TextureFilter minfilt, Texture.TextureFilter magfilt,
			Texture.TextureWrap wrapU, Texture.TextureWrap wrapV) {
		super(fileHandle);
		texture = new Texture(minfilt, magfilt, wrapU, wrapV);
	}

	public int getWidth() {
		return texture.getWidth();
	}

	public int getHeight() {
		return texture.getHeight();
	}

	@Override
	public void dispose() {
		texture.dispose();
	}

	@Override
	public boolean isLoaded() {
		// Same as isValid, so the two checks in bind reduce to one.
		return this.isValid();
	}

	@Override
	public void invalidate() {
		texture.invalidate();
	}

	@Override
	public boolean isValid() {
		return texture.isValid();
	}

	@Override
	public void bind() {
		if (!isLoaded() || !isValid()) {
			AssetLoader loader = Z.assets.getLoader(Image.class);
			loader.loadSync(this);
		}
		texture.bind();
	}
}
