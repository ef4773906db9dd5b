/*
 * Combines every added light into one screen-sized frame buffer. resolveLightMap first lets each
 * light refresh its own map through one shared ShadowMapResolver. It then draws all light maps
 * over an ambient background into the buffer. draw later places that buffer on the given viewport.
 */
package com.sellevo.zengine.lightning2d;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.core.math.Color;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics.BlendState;
import com.sellevo.zengine.graphics.Flip;
import com.sellevo.zengine.graphics.FrameBuffer;
import com.sellevo.zengine.graphics.Texture;
import com.sellevo.zengine.graphics2d.TextureRegion;
import com.sellevo.zengine.graphics2d.Viewport2D;

public class LightingRenderer2D {
    final TArray<Light2D> lights;
    final Viewport2D vp;
    final FrameBuffer lightMap;
    TextureRegion region;
    ShadowMapResolver shadowMapResolver;
    Color ambientLight;
    private BlendState mergeBlend;
    LightMapSize size;

    public LightingRenderer2D(Viewport2D vp, LightMapSize size, Color ambientLight) {
        lights = new TArray<Light2D>();
        this.vp = vp;
        // Sized to the screen at construction.
        lightMap = new FrameBuffer(Texture.TextureFormat.RGBA8888, vp.getScreenWidth(), vp.getScreenHeight());
        this.region =  new TextureRegion(lightMap.getTexture(), null);
        shadowMapResolver = new ShadowMapResolver(size, 1);
        this.ambientLight = ambientLight;
        // Blend used when the lights are rendered into the buffer.
        mergeBlend = new BlendState(BlendState.BlendFactor.One, BlendState.BlendFactor.One, BlendState.BlendFactor.Zero, BlendState.BlendFactor.SrcAlpha);
        this.size = size;
    }

    public int getNum() {
        return lights.getNum();
    }

    public void resolveLightMap(Viewport2D.IRenderable2D occluders) {
        // Must come before the draws below, since a light's region and drawScale exist only after
        // its first resolve.
        for (Light2D light : lights) {
            light.resolveLightMap(shadowMapResolver, occluders, size);
        }

        Viewport2D lightMapViewport = lightMap.createFullFrameBufferViewport();
        // Areas no light reaches keep the ambient colour.
        lightMapViewport.setBackgroundColor(ambientLight);
        lightMapViewport.wrap(vp);

        for (Light2D light : lights) {
            light.draw(lightMapViewport, -90);
        }

        // Bound around render so the queued draws land in lightMap, not on screen.
        lightMap.bind();

        lightMapViewport.render(mergeBlend, null);

        lightMap.unbind();
    }

    public void addLight(Light2D light) {
        lights.addUniqueItem(light, true);
    }

    public void draw(Viewport2D vp, float layer) {
        vp.drawTextureRegion(region, vp.getScreenWidth()/2, vp.getScreenHeight()/2, Vector2.One, 0, null, Color.White, false, Flip.None, layer);
    }
}
