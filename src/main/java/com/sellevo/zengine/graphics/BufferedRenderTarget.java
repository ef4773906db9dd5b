/*
 * Builds an EXT framebuffer object at construction, attaching renderBufferName as color attachment
 * 0 and keeping the framebuffer name in glName. All GL work goes through Z.gl11fboEXT, so an
 * EXT-capable context must be current when the constructor runs. createTargetBuffer runs first
 * because createFrameBuffer reads renderBufferName. dispose() deletes the framebuffer before
 * handing over to GLResource.dispose().
 */
package com.sellevo.zengine.graphics;

import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.graphics2d.Viewport2D;

/**
 * Off-screen rendering surface.
 */
public class BufferedRenderTarget extends GLResource implements GLTexture2D {

    /**
     * Decides whether createFrameBuffer adds a depth renderbuffer; it is false when the
     * constructor runs.
     */
    private boolean usingDepthBuffer = false;
    final int width;
    final int height;
    Viewport2D viewport;
    /**
     * The renderbuffer name that createFrameBuffer attaches as color attachment 0.
     */
    int renderBufferName;

    public BufferedRenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
        createTargetBuffer();
        createFrameBuffer();
    }

    public Viewport2D getViewport() {
        return viewport;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    private void createTargetBuffer() {
    }

    /**
     * On success the framebuffer is unbound again and its name is stored. If the check throws, the
     * new framebuffer is still bound and glName is not set.
     */
    private void createFrameBuffer() {
        GL11FBOExt gl = Z.gl11fboEXT;
        int[] fb = new int[1];
        gl.glGenFramebuffersEXT(1, fb, 0);
        gl.glBindFramebufferEXT(GL11FBOExt.GL_FRAMEBUFFER_EXT, fb[0]);
        gl.glFramebufferRenderbufferEXT(GL11FBOExt.GL_FRAMEBUFFER_EXT, GL11FBOExt.GL_COLOR_ATTACHMENT0_EXT, GL11FBOExt.GL_RENDERBUFFER_EXT, renderBufferName);

        // Completeness is checked right after the color attachment and before any depth
        // attachment, so a failure reports only the color setup.
        int status = gl.glCheckFramebufferStatusEXT(GL11FBOExt.GL_FRAMEBUFFER_EXT);
        if (status != GL11FBOExt.GL_FRAMEBUFFER_COMPLETE_EXT) {
            throw new EngineRuntimeException("Framebuffer is not complete: " + Integer.toHexString(status));
        }

        if (usingDepthBuffer) {
            int[] renderbuffers = new int[1];
            gl.glGenRenderbuffersEXT(1, renderbuffers, 0);
            int depthbuffer = renderbuffers[0];
            gl.glBindRenderbufferEXT(GL11FBOExt.GL_RENDERBUFFER_EXT, depthbuffer);
            // GL_DEPTH_COMPONENT16
            gl.glRenderbufferStorageEXT(GL11FBOExt.GL_RENDERBUFFER_EXT, 33189, width, height);
            gl.glFramebufferRenderbufferEXT(GL11FBOExt.GL_FRAMEBUFFER_EXT, GL11FBOExt.GL_DEPTH_ATTACHMENT_EXT, GL11FBOExt.GL_RENDERBUFFER_EXT, depthbuffer);
        }

        // Binding 0 returns drawing to the default framebuffer.
        gl.glBindFramebufferEXT(GL11FBOExt.GL_FRAMEBUFFER_EXT, 0);
        // Assigned last; dispose deletes only when glName is above 0.
        glName = fb[0];
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void invalidate() {

    }

    @Override
    public void dispose() {
        // Deletes the framebuffer made in createFrameBuffer; no depth renderbuffer is made while
        // usingDepthBuffer stays false.
        if (glName > 0) {
            Z.gl11fboEXT.glDeleteFramebuffersEXT(1, new int[] { glName }, 0);
        }
        super.dispose();
    }

    @Override
    public void bind() {

    }
}
