/*
 * Base for a 2D light that keeps its own square light map, redrawn only when flagged. Moving the
 * light through any of the position setters raises needRecompute. resolveLightMap sizes the map
 * from the subclass's bounding box, has the ShadowMapResolver redraw it, and clears the flag. draw
 * then places that map at the light's position, skipped when the bounding box lies outside the
 * viewport, so resolveLightMap must run once before the first draw.
 */
package com.sellevo.zengine.lightning2d;

import com.sellevo.zengine.core.math.Color;
import com.sellevo.zengine.core.math.IPositionable2D;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics.Flip;
import com.sellevo.zengine.graphics.FrameBuffer;
import com.sellevo.zengine.graphics.Texture;
import com.sellevo.zengine.graphics2d.TextureRegion;
import com.sellevo.zengine.graphics2d.Viewport2D;

public abstract class Light2D implements Viewport2D.IRenderable2D, IPositionable2D {
    Vector2 position;
    float direction;
    Color color;
    float intensity;
    float radius;
    float maxRadius;
    TextureRegion region;
    FrameBuffer lightMap;
    /**
     * World units per light-map pixel on each axis, set by resolveLightMap.
     */
    Vector2 drawScale;
    LightMapSize lightMapSize;
    boolean spoted;
    private boolean needRecompute;

    public Light2D(Vector2 position, float direction, Color color, float intensity, float radius) {
        this.position = new Vector2(position);
        this.direction = direction;
        this.color = new Color(color);
        this.intensity = intensity;
        this.radius = radius;
        this.maxRadius = radius;
        // Starts raised, so the first resolve always draws the map.
        this.needRecompute = true;
    }

    public boolean isNeedRecompute() {
        return needRecompute;
    }

    @Override
    public float getX() {
        return position.x;
    }

    @Override
    public float getY() {
        return position.y;
    }

    @Override
    public void setX(float x) {
        position.x = x;
        // The shadows depend on where the light is, so a move makes them again.
        needRecompute = true;
    }

    @Override
    public void setY(float y) {
        position.y = y;
        needRecompute = true;
    }

    @Override
    public void move(float offsetX, float offsetY) {
        position.add(offsetX, offsetY);
        needRecompute = true;
    }

    @Override
    public void moveTo(float x, float y) {
        position.set(x, y);
        needRecompute = true;
    }

    protected abstract Vector2 getLightMapCenter();

    protected abstract Rect getAABB();

    public void resolveLightMap(ShadowMapResolver resolver, Viewport2D.IRenderable2D occluders, LightMapSize lightMapSize) {
        // The map side is 2 << value pixels; a 20-unit-wide box with Size64 gives 20 / 64 = 0.3125
        // units per pixel.
        drawScale = new Vector2(getAABB().width / (2 << lightMapSize.value), getAABB().height / (2 << lightMapSize.value));
        // The frame buffer and its region are built on the first call only and reused after.
        if (lightMap == null) {
            lightMap = new FrameBuffer(Texture.TextureFormat.RGBA8888, 2 << lightMapSize.value, 2 << lightMapSize.value);
            region = new TextureRegion(lightMap.getTexture(), null);
        }
        resolver.resolveShadows(occluders, this);
        // Cleared after the resolve, so the resolver skips this light until it moves again.
        needRecompute = false;
    }

    @Override
    public void draw(Viewport2D vp, float layer) {
        Rect vpRect = vp.getWorldRect();
        if (vpRect.intersects(getAABB()))
            vp.drawTextureRegion(region, position.x, position.y, drawScale, 0, null, Color.White, true, Flip.None, layer);
    }
}
