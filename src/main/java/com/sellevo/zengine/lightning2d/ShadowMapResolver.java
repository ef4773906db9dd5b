/*
 * Turns the occluders around a light into that light's map in three GPU passes. The occluders are
 * drawn into a square buffer centred on the light. shadowMapShader reads that buffer into a
 * one-row strip in shadowMapFBO, and shadowRenderShader turns the strip into the light's own frame
 * buffer in the light's colour. All passes share one quad and index buffer, and the work is
 * skipped for lights whose recompute flag is clear.
 */
package com.sellevo.zengine.lightning2d;

import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineInvalidStateException;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.core.math.Color;
import com.sellevo.zengine.graphics.BlendState;
import com.sellevo.zengine.graphics.FrameBuffer;
import com.sellevo.zengine.graphics.GLCommon;
import com.sellevo.zengine.graphics.GLProgram;
import com.sellevo.zengine.graphics.IndexBufferObject;
import com.sellevo.zengine.graphics.Texture;
import com.sellevo.zengine.graphics.VertexBufferObject;
import com.sellevo.zengine.graphics.VertexDeclaration;
import com.sellevo.zengine.graphics.VertexElement;
import com.sellevo.zengine.graphics.VertexElementFormat;
import com.sellevo.zengine.graphics.VertexElementUsage;
import com.sellevo.zengine.graphics2d.Viewport2D;

public class ShadowMapResolver {
    FrameBuffer shadowMapFBO;
    FrameBuffer occludersFBO;
    VertexBufferObject vbo;
    IndexBufferObject ibo;
    GLProgram shadowMapShader;
    GLProgram shadowRenderShader;
    private final BlendState lightMapBlend = new BlendState();
    private boolean keepLightMapForStaticLights = true;
    LightMapSize lightMapSize;
    private int size;
    private float softShadows;

    public ShadowMapResolver(LightMapSize lightMapSize, float softShadows ) {
        // Both shaders and the draw calls use the GL 2.0 interface, so construction fails without
        // it.
        if (Z.gl20 == null) {
            throw new EngineInvalidStateException("2D lightning needs gl 2.0.");
        }
        this.lightMapSize = lightMapSize;
        // Size256 gives 2 << 7 = 256 pixels, the same side Light2D uses for its map.
        final int size = (2 << lightMapSize.value);
        this.size = size;
        // One pixel high: the shadow-map pass writes a single row across the width.
        shadowMapFBO = new FrameBuffer(Texture.TextureFormat.RGBA8888, size, 1);
        occludersFBO = new FrameBuffer(Texture.TextureFormat.RGBA8888, size, size);

        vbo = new VertexBufferObject(true, 4, new VertexDeclaration(new VertexElement(VertexElementFormat.Format.Vector2, VertexElementUsage.Position), new VertexElement(VertexElementFormat.Format.Vector2, VertexElementUsage.TextureCoordinate)));
        // Four vertices, each a clip-space position from -1 to 1 followed by a texture coordinate
        // from 0 to 1, so the quad fills whatever viewport is set.
        vbo.set(new float[]{
                -1, -1, 0, 0,
                -1, 1, 0, 1,
                1, 1, 1, 1,
                1, -1, 1, 0
        }, 0, 0, 4);

        ibo = new IndexBufferObject(true, 6);
        // Unset entries stay 0, so the indices read 0,1,2 and 0,2,3: two triangles over the quad.
        short[] d = new short[6];
        d[1] = 1;
        d[2] = 2;
        d[4] = 2;
        d[5] = 3;
        ibo.set(d, 0, 0, d.length);

        shadowMapShader = new GLProgram(new FileHandle("shaders/n_pass_vs.glsl", 2), new FileHandle("shaders/n_shadowMap_ps.glsl", 2));
        shadowRenderShader = new GLProgram(new FileHandle("shaders/n_pass_vs.glsl", 2), new FileHandle("shaders/n_shadowRender_ps.glsl", 2));
        keepLightMapForStaticLights = true;
        this.softShadows = softShadows;
    }

    private void resolveShadowMap(Light2D light) {
        shadowMapShader.begin();
        shadowMapShader.setUniformf("u_rtSize", size, size);
        shadowMapShader.setUniformf("u_upScale", 1);
        shadowMapShader.setUniformi("u_texture", 0);
        vbo.bind(shadowMapShader);
        ibo.bind();
        shadowMapFBO.bind();
        occludersFBO.getTexture().bind();
        // The viewport matches the size × 1 strip.
        Z.gl.glViewport(0, 0, size, 1);
        Z.gl.glClearColor(0, 0, 0, 0);
        Z.gl.glClear(GLCommon.GL_COLOR_BUFFER_BIT);
        Z.gl20.glDrawElements(GLCommon.GL_TRIANGLES, 6, GLCommon.GL_UNSIGNED_SHORT, 0);
        Z.gl.glBindTexture(GLCommon.GL_TEXTURE_2D, 0);
        ibo.unbind();
        vbo.unbind(shadowMapShader);
        shadowMapShader.end();
    }

    private void resolveLightMap(Light2D light) {
        shadowRenderShader.begin();
        shadowRenderShader.setUniformf("u_rtSize", light.lightMap.getWidth(), light.lightMap.getHeight());
        shadowRenderShader.setUniformf("u_softShadows", softShadows);
        shadowRenderShader.setUniformi("u_texture", 0);
        // Each channel is divided by 255, so a channel of 255 reaches the shader as 1.
        shadowRenderShader.setUniformf("u_color", light.color.r / 255f, light.color.g / 255f, light.color.b / 255f, light.color.a / 255f);
        vbo.bind(shadowRenderShader);
        ibo.bind();
        light.lightMap.bind();
        shadowMapFBO.getTexture().bind();
        Z.gl.glViewport(0, 0, light.lightMap.getWidth(), light.lightMap.getHeight());
        Z.gl.glClearColor(0, 0, 0, 0);
        Z.gl.glClear(GLCommon.GL_COLOR_BUFFER_BIT);
        // The falloff is in the alpha: the map holds the colour times it, whatever blend the pass before left.
        lightMapBlend.set();
        Z.gl20.glDrawElements(GLCommon.GL_TRIANGLES, 6, GLCommon.GL_UNSIGNED_SHORT, 0);
        Z.gl.glBindTexture(GLCommon.GL_TEXTURE_2D, 0);
        ibo.unbind();
        vbo.unbind(shadowRenderShader);
        shadowRenderShader.end();
    }

    public void resolveShadows(Viewport2D.IRenderable2D occluders, Light2D light) {
        // The flag is raised at construction and on every move through the setters, so a light is
        // always drawn on its first resolve.
        boolean keepLightmap = keepLightMapForStaticLights && !light.isNeedRecompute();
        if (!keepLightmap) {
            if (occluders != null) {
                Viewport2D vp = occludersFBO.createFullFrameBufferViewport();
                vp.setFocus(light.position.x, light.position.y);
                vp.setBackgroundColor(Color.TransparentBlack);
                // drawScale is units per pixel, so its inverse fills the buffer with the light's
                // box: 0.3125 gives a zoom of 3.2, and 20 units span 64 pixels.
                vp.setZoom(1f / light.drawScale.x, 1f / light.drawScale.y);
                occluders.draw(vp, 0);
                // The occluders are drawn above, and render inside the bind writes them into
                // occludersFBO.
                occludersFBO.bind();
                vp.render();
                occludersFBO.unbind();
            }
            // The strip must be filled before resolveLightMap reads it.
            resolveShadowMap(light);
            resolveLightMap(light);
        }
    }
}
