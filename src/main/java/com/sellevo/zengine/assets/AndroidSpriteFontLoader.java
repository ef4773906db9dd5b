/*
 * Builds a SpriteFont from a config file naming a texture and a list of Character entries, each a
 * key with a rectangle. The texture is loaded synchronously with the registered Image loader using
 * linear, edge-clamped sampling. Then 256 empty regions and zero half widths are created so any
 * key in that range can be indexed. Each character replaces its slot and records half its width;
 * the first one also sets the line height.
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

public class AndroidSpriteFontLoader extends AssetLoader
{
    public AndroidSpriteFontLoader()
    {
    }

    @Override
    public void protectedLoad(Asset asset)
    {
        if (null == asset ||
                !(asset instanceof SpriteFont))
        {
            throw new EngineRuntimeException("invalid sprite font");
        }

        Config node = new Config();
        node.load(asset.getFileHandle());

        Config.Data textureAssetFileData = node.getParamByPath("Texture.assetFile");
        if (textureAssetFileData == null)
        {
            throw new EngineRuntimeException("no asset texture defined");
        }
        FileHandle textureAssetFile = new FileHandle(textureAssetFileData.asString(), FileManager.ASSETS_STORAGE);

        Image texture = new Image(
                textureAssetFile,
                Texture.TextureFilter.Linear,
                Texture.TextureFilter.Linear,
                Texture.TextureWrap.ClampToEdge,
                Texture.TextureWrap.ClampToEdge
        );

        Z.assets.getLoader(Image.class).loadSync(texture);

        if (!texture.isValid())
        {
            throw new EngineRuntimeException("invalid texture");
        }

        SpriteFont spriteFont = (SpriteFont) asset;
        spriteFont.texture = texture;
        spriteFont.charRegions = new TArray<TextureRegion>();
        spriteFont.halfWidths = new TArray<Float>();

        // Fills all characters
        for (int i = 0; i < 256; i++)
        {
            // Placeholders keep every slot filled, so characters absent from the file get an empty
            // rectangle and half width 0.
            spriteFont.charRegions.addItem(new TextureRegion(texture, new Rect()));
            spriteFont.halfWidths.addItem(0.0f);
        }

        boolean started = false;
        float prevWidth = 0.0f;
        spriteFont.monospaced = true;
        List<Config> characterNodeList = node.getChildrenByName("Character");
        if (characterNodeList.size() == 0)
        {
            throw new EngineRuntimeException("no characters defined");
        }

        for (Config charNode : characterNodeList)
        {
            charNode.assertParamsExists("key");

            // The key is the slot index; for example, key 65 fills slot 65.
            int key = charNode.readInt("key", 0);
            Rect rect = new Rect();
            rect.loadFromConfig(charNode);

            // Half the width, for example 6 for a rectangle 12 wide.
            spriteFont.halfWidths.set(key, rect.width / 2.0f);

            // Width is compared with the character just before, whatever kind it was. Only letters
            // and digits can clear monospaced, which is set before the loop.
            if (started && Character.isLetterOrDigit(key))
            {
                // Example: letters A then B at widths 10 and 12 clear monospaced. A space 4 wide
                // between two letters 10 wide clears it too, since the second letter is compared
                // with the space.
                if (prevWidth != rect.width)
                {
                    spriteFont.monospaced = false;
                }
            }
            if (!started)
            {
                // Only the first character's height is used; later heights are not checked.
                spriteFont.lineHeight = rect.height;
            }

            prevWidth = rect.width;
            started = true;

            spriteFont.charRegions.set(key, new TextureRegion(texture, rect));
        }
    }
}
