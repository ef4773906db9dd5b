/*
 * Builds a SpriteFont from its description file. It loads the image named by Texture.assetFile
 * through the Image loader, fills 256 empty regions and zero half widths, then overwrites the slot
 * of each Character entry with its rectangle and half its width. Line height comes from the first
 * entry, and the monospaced flag is cleared while entries are walked.
 */
package com.sellevo.zengine.assets;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.core.io.FileManager;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.graphics.Texture;
import com.sellevo.zengine.graphics2d.TextureRegion;

import java.util.List;

public class SpriteFontLoader extends AssetLoader {
	
	public SpriteFontLoader() {
	}

	@Override
	public void protectedLoad(Asset asset) {
		if (asset == null || !(asset instanceof SpriteFont))
			throw new EngineRuntimeException("invalid sprite font");

		Config doc = new Config();
		doc.load(asset.getFileHandle());

		Config.Data texturePath = doc.getParamByPath("Texture.assetFile");
		
		if (texturePath == null)
			throw new EngineRuntimeException("no asset texture defined");
		
		
		FileHandle textureHandle = new FileHandle(texturePath.asString(), FileManager.ASSETS_STORAGE);
		Image texture = new Image(textureHandle, Texture.TextureFilter.Linear, Texture.TextureFilter.Linear, Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);
		
		// Loaded on the calling thread even when the font itself was queued; the image is not
		// registered with the manager, so the font owns it and releases it in dispose.
		Z.assets.getLoader(Image.class).loadSync(texture);
		if (!texture.isValid())			
			throw new EngineRuntimeException("invalid texture");
		
		SpriteFont fnt = (SpriteFont) asset;
		fnt.texture = texture;
		fnt.charRegions = new TArray<TextureRegion>();
		fnt.halfWidths = new TArray<Float>();

		// Every code from 0 to 255 gets a slot with an empty Rect, so characters absent from the
		// file still have a region.
		for (int i = 0; i < 256; ++i) {
			fnt.charRegions.addItem(new TextureRegion(texture, new Rect()));
			fnt.halfWidths.addItem(0f);
		}

		// first turns true once the first Character has been processed; lastw holds the width of
		// the previous entry, whatever character it was.
		boolean first = false;
		float lastw = 0.0f;
		// Monospaced until a letter or digit differs in width from the character before it.
		fnt.monospaced = true;

		List<Config> charlist = doc.getChildrenByName("Character");
		if (charlist.size() == 0)			
			throw new EngineRuntimeException("no characters defined");
		
		for (Config config : charlist) {
			config.assertParamsExists("key");
			Integer charKey = config.readInt("key", 0);
			
			Rect rect = new Rect();
			rect.loadFromConfig(config);				
			// A rectangle 10 wide stores a half width of 5.
			fnt.halfWidths.set(charKey, rect.width / 2.0f);

			// Compared with the entry just before, letter or not: 'A' 10 wide, then ' ' 4 wide,
			// then 'B' 10 wide clears the flag at 'B' because 4 differs from 10.
			if (first && Character.isLetterOrDigit(charKey)) {
				if (lastw != rect.width)
					fnt.monospaced = false;
			}

			if (!first) {
				// Make sure to have height of the start character
				fnt.lineHeight = rect.height;
				first = true;
			}

			lastw = rect.width;

			// A later entry with the same key overwrites the earlier region and half width.
			TextureRegion region = new TextureRegion(texture, rect); 
			fnt.charRegions.set(charKey, region);
		}

	}

}
