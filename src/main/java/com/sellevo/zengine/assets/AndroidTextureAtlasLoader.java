/*
 * Builds a TextureAtlas from a config file with a Texture node and a Regions node of named Region
 * rectangles. The texture file is loaded synchronously with the registered Image loader. It uses
 * the MinFilter and MagFilter from the Texture node with edge-clamped wrapping, and must be valid
 * before any region is read. Each Region then becomes a TextureRegion on that texture, in a map
 * keyed by name.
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

public class AndroidTextureAtlasLoader extends AssetLoader
{
    public AndroidTextureAtlasLoader()
    {
    }

    @Override
    public void protectedLoad(Asset asset)
    {
        if( null == asset ||
            !(asset instanceof TextureAtlas) )
        {
            throw new EngineRuntimeException( "invalid texture atlas" );
        }

        Config node = new Config();
        node.load( asset.getFileHandle() );

        // Loads the texture
        Config textureNode = node.getFirstChild( "Texture" );
        if( textureNode == null )
        {
            throw new EngineRuntimeException( "no texture defined" );
        }

        textureNode.assertParamsExists( "assetFile" );
        String textureAssetFilePath = textureNode.readString( "assetFile", null );
        FileHandle textureAssetFile = new FileHandle( textureAssetFilePath, FileManager.ASSETS_STORAGE );

        String minFilterStr = textureNode.readString( "MinFilter", "Linear" );
        String magFilterStr = textureNode.readString( "MagFilter", "Linear" );
        // The strings must match a TextureFilter constant name exactly, or valueOf throws
        // IllegalArgumentException; absent attributes give Linear.
        Texture.TextureFilter minFilter = Texture.TextureFilter.valueOf( minFilterStr );
        Texture.TextureFilter magFilter = Texture.TextureFilter.valueOf( magFilterStr );
        Image texture = new Image(
                textureAssetFile,
                minFilter,
                magFilter,
                Texture.TextureWrap.ClampToEdge,
                Texture.TextureWrap.ClampToEdge
        );

        Z.assets.getLoader(Image.class).loadSync(texture);
        if( !texture.isValid() )
        {
            throw new EngineRuntimeException( "invalid texture" );
        }

        // Loads regions
        Config regionsNode = node.getFirstChild( "Regions" );
        if( regionsNode == null )
        {
            throw new EngineRuntimeException( "no regions defineds" );
        }

        List<Config> regionsNodeList = regionsNode.getChildrenByName( "Region" );
        // An empty Regions node fails the same way as a missing one.
        if( regionsNodeList.size() == 0 )
        {
            throw new EngineRuntimeException( "no regions defineds" );
        }

        // The atlas fields are set only after the structural checks above pass, so those failures
        // leave the atlas unchanged.
        TextureAtlas textureAtlas = (TextureAtlas) asset;
        textureAtlas.texture = texture;
        textureAtlas.regions = new TMap<String, TextureRegion>();

        for( Config regionNode : regionsNodeList )
        {
            regionNode.assertParamsExists( "name", "x", "y", "width", "height" );

            String regionName = regionNode.readString( "name", null );
            float x = regionNode.readFloat( "x", 0.0f );
            float y = regionNode.readFloat( "y", 0.0f );
            float width = regionNode.readFloat( "width", 0.0f );
            float height = regionNode.readFloat( "height", 0.0f );

            // Example: a region at 0,0 sized 32 by 48 becomes Rect(0, 0, 32, 48) on the shared
            // texture, stored under its name.
            TextureRegion region = new TextureRegion( texture, new Rect( x, y, width, height ) );
            textureAtlas.regions.set( regionName, region );
        }
    }
}
