/*
 * Stores a fixed grid of equally sized textures and draws them as a tile map anchored at the
 * drawer's position. Cells live in one row-major array. setTexture and releaseTexture fill and
 * empty single cells, and dispose clears all of them. protectedDraw renders each cell holding a
 * valid texture that overlaps the viewport's world rectangle. Textures that are replaced or
 * released are disposed here, so the drawer owns what it stores.
 */
package com.sellevo.zengine.graphics2d;

import com.sellevo.zengine.core.IDisposable;
import com.sellevo.zengine.core.Logger;
import com.sellevo.zengine.core.math.Color;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics.Flip;
import com.sellevo.zengine.graphics.Texture;

public class TiledTextureDrawer extends Drawer2D implements IDisposable {

    final int tileWidth;
    final int tileHeight;
    final int mapSizeWidth;
    final int mapSizeHeight;
    /**
     * Row-major cells: (u, v) sits at mapSizeWidth * v + u, so in a 4-wide map (1, 2) is index 9;
     * coordinates are not range-checked.
     */
    final Texture[] textureMap;

    public TiledTextureDrawer(int mapWidth, int mapHeight, int tileWidth, int tileHeight, Vector2 topLeftPosition) {
        super();
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.mapSizeWidth = mapWidth;
        this.mapSizeHeight = mapHeight;

        setX(topLeftPosition.x);
        setY(topLeftPosition.y);

        textureMap = new Texture[mapWidth * mapHeight];

        for (int i = 0; i < (mapWidth * mapHeight); i++) {
            textureMap[i] = null;
        }
    }

    public int getTileWidth() {
        return tileWidth;
    }

    public int getTileHeight() {
        return tileHeight;
    }

    public int getMapSizeWidth() {
        return mapSizeWidth;
    }

    public int getMapSizeHeight() {
        return mapSizeHeight;
    }

    public void setTexture(int u, int v, Texture texture) {

        // A size mismatch is only logged; the texture is still stored below.
        if (texture != null && (texture.getWidth() != tileWidth || texture.getHeight() != tileHeight)) {
            Logger.error("Renderer", "Invalid texture");
        }

        // The cell's previous texture is disposed before the slot is overwritten.
        if (textureIsValid(u, v)) {
            textureMap[(mapSizeWidth * v + u)].dispose();
        }

        if (texture != null) {
            textureMap[(mapSizeWidth * v + u)] = texture;
        }
    }

    public boolean textureIsValid(int u, int v) {

        // Null cells and invalidated textures both count as empty.
        Texture p = (textureMap[(mapSizeWidth * v + u)]);
        return p != null && p.isValid();
    }

    @Override
    public void dispose() {

        if (textureMap != null) {
            // Sets every cell to null, disposing those still valid, so later draws and validity
            // checks treat the whole map as empty.
            for (int i = 0; i < mapSizeWidth; i++) {
                for (int j = 0; j < mapSizeHeight; j++) {
                    if (textureIsValid(i, j)) {
                        textureMap[mapSizeWidth * j + i].dispose();
                    }

                    textureMap[mapSizeWidth * j + i] = null;
                }
            }
        }
    }

    public void releaseTexture(int u, int v) {

        if (textureMap != null && textureIsValid(u, v)) {
            textureMap[mapSizeWidth * v + u].dispose();
            textureMap[mapSizeWidth * v + u] = null;
        }
    }

    @Override
    protected void protectedDraw(Viewport2D vp, float layer) {
        // One Rect is reused for every tile; only its x and y change per tile.
        Rect rect = new Rect();

        rect.width = tileWidth;
        rect.height = tileHeight;

        for (int i = 0; i < mapSizeWidth; i++) {
            for (int j = 0; j < mapSizeHeight; j++) {
                if (textureIsValid(i, j)) {
                    // Tiles step by whole tile sizes from the origin: with getX() 100 and
                    // tileWidth 32, column 3 starts at 196.
                    float pX = getX() + tileWidth * i;
                    float pY = getY() + tileHeight * j;

                    rect.x = pX;
                    rect.y = pY;

                    // Only draw tiles that are visible in the viewport
                    if (vp.getWorldRect().intersects(rect)) {

                        TextureRegion region = new TextureRegion(textureMap[mapSizeWidth * j + i], null);

                        vp.drawTextureRegion(region, pX, pY, Vector2.One, 0, Vector2.Zero, Color.White, true, Flip.None, layer);
                    }
                }
            }
        }
    }

    /**
     * True only when every cell holds a valid texture; a map with zero cells returns true.
     */
    public boolean isValid() {

        for (int i = 0; i < mapSizeWidth; i++) {
            for (int j = 0; j < mapSizeHeight; j++) {
                if (!textureIsValid(i, j)) {
                    return false;
                }
            }
        }

        return true;
    }
}
