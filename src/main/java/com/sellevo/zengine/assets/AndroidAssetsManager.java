/*
 * Registers the Android loader for each asset type and extends XML population with sound and music
 * entries. populateFromXmlFile first lets the base class handle the file, then parses the same
 * file again. For every Sound and Music child, it wraps the file path as an asset-storage handle
 * and loads it synchronously under its asset name.
 */
package com.sellevo.zengine.assets;

import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.core.io.FileManager;

public class AndroidAssetsManager extends AssetsManager
{
    @Override
    protected void initialize()
    {
    }

    @Override
    public void setLoaders()
    {
        // The sprite font and atlas loaders fetch the Image loader registered here to load their
        // textures.
        setLoader(Image.class, new AndroidImageLoader());
        setLoader(SpriteFont.class, new AndroidSpriteFontLoader());
        setLoader(TextureAtlas.class, new AndroidTextureAtlasLoader());
        setLoader(Sound.class, new AndroidSoundLoader());
        setLoader(Music.class, new AndroidMusicLoader());
    }

    @Override
    public void populateFromXmlFile(FileHandle fileHandle, boolean wipeCurrentData)
    {
        super.populateFromXmlFile(fileHandle, wipeCurrentData);

        Config node = new Config();
        node.load(fileHandle);

        for (Config soundNode : node.getChildrenByName("Sound"))
        {
            // Both attributes must be present before the reads below, whose null defaults would
            // otherwise pass through.
            soundNode.assertParamsExists("file", "assetName");

            Class<Sound> c = Sound.class;
            String filePath = soundNode.readString("file", null);
            String assetName = soundNode.readString("assetName", null);

            FileHandle soundFile = new FileHandle(filePath, FileManager.ASSETS_STORAGE);
            loadSync(c, assetName, new AndroidSound(soundFile));
        }

        for (Config musicNode : node.getChildrenByName("Music"))
        {
            musicNode.assertParamsExists("file", "assetName");

            Class<Music> c = Music.class;
            String filePath = musicNode.readString("file", null);
            String assetName = musicNode.readString("assetName", null);

            FileHandle musicFile = new FileHandle(filePath, FileManager.ASSETS_STORAGE);
            loadSync(c, assetName, new AndroidMusic(musicFile));
        }
    }
}
