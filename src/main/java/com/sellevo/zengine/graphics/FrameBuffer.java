/*
 * Render-to-texture target. The constructor allocates an empty Texture of the requested format and
 * size, then creates a framebuffer object with that texture as color attachment 0. Every GL step
 * uses the GL 2.0 core calls when Z.gl20 is non-null, and otherwise the EXT calls on Z.gl11fboEXT.
 * Drawing goes into the texture between bind() and unbind(), and getTexture() exposes the result
 * for sampling. Validity and invalidation follow the texture, and dispose() frees both the texture
 * and the framebuffer.
 */
package com.sellevo.zengine.graphics;

import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.graphics2d.Viewport2D;
import com.sellevo.zengine.utils.BufferUtils;

import java.nio.Buffer;
import java.nio.IntBuffer;

/**
 * Off-screen rendering surface.
 */
public class FrameBuffer extends GLResource implements GLBindable {
    /**
     * One-int direct buffer shared by every instance for the GL 2.0 gen and delete calls; its
     * position is reset to 0 before each use.
     */
    private static IntBuffer tmpBuffer;
    static {
        tmpBuffer = BufferUtils.newIntBuffer(1);
    }

    private boolean usingDepthBuffer = false;
    final int width;
    final int height;
    Texture.TextureFormat textureFormat;
    Texture texture;

    /**
     * The texture is made first because createFrameBuffer attaches texture.glName.
     */
    public FrameBuffer(Texture.TextureFormat textureFormat, int width, int height) {
        this.width = width;
        this.height = height;
        this.textureFormat = textureFormat;
        createTargetTexture();
        createFrameBuffer();
    }

    public Texture getTexture() {
        return texture;
    }

    public Viewport2D createFullFrameBufferViewport() {
        return new Viewport2D(this);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The resolver passes null pixel data to glTexImage2D, which allocates width by height storage
     * of the chosen format with undefined contents.
     */
    private void createTargetTexture() {
        texture = new Texture(Texture.TextureFilter.Nearest, Texture.TextureFilter.Linear, Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        texture.resolve(new Texture.TextureResolver() {
            @Override
            public void resolve() {
                Z.gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, Texture.TextureFormat.getGLInternalFormat(FrameBuffer.this.textureFormat), FrameBuffer.this.width, FrameBuffer.this.height, 0, Texture.TextureFormat.getGLFormat(FrameBuffer.this.textureFormat), Texture.TextureFormat.getGLType(FrameBuffer.this.textureFormat), null);
            }
            @Override
            public int getTextureWidth() {
                return FrameBuffer.this.width;
            }
            @Override
            public int getTextureHeight() {
                return FrameBuffer.this.height;
            }
            @Override
            public Texture.TextureFormat getFormat() {
                return FrameBuffer.this.textureFormat;
            }
        });
    }

    /**
     * Four steps in order: make a name, bind and attach the texture, check completeness,
     * optionally add depth, then unbind.
     */
    private void createFrameBuffer() {
        if(Z.gl20 == null) {
            int[] fb = new int[1];
            Z.gl11fboEXT.glGenFramebuffersEXT(1, fb, 0);
            glName = fb[0];
        } else {
            ((Buffer) tmpBuffer).position(0);
            // The name is written at index 0 and read back with an absolute get(0), so the buffer
            // position does not matter for the read.
            Z.gl20.glGenFramebuffers(1, tmpBuffer);
            glName = tmpBuffer.get(0);
        }

        if(Z.gl20 == null) {
            Z.gl11fboEXT.glBindFramebufferEXT(GL11FBOExt.GL_FRAMEBUFFER_EXT, glName);
            Z.gl11fboEXT.glFramebufferTexture2DEXT(GL11FBOExt.GL_FRAMEBUFFER_EXT, GL11FBOExt.GL_COLOR_ATTACHMENT0_EXT, GL10.GL_TEXTURE_2D, texture.glName, 0);
        } else {
            Z.gl20.glBindFramebuffer(Z.gl20.GL_FRAMEBUFFER, glName);
            Z.gl20.glFramebufferTexture2D(Z.gl20.GL_FRAMEBUFFER, Z.gl20.GL_COLOR_ATTACHMENT0, Z.gl20.GL_TEXTURE_2D, texture.glName, 0);
        }

        // The raw status is kept for the message; an incomplete attachment of 0x8CD6 prints as
        // "Framebuffer is not complete: 8cd6".
        int status = 0;
        boolean fbOk = false;
        if(Z.gl20 == null) {
            status = Z.gl11fboEXT.glCheckFramebufferStatusEXT(GL11FBOExt.GL_FRAMEBUFFER_EXT);
            if(status == GL11FBOExt.GL_FRAMEBUFFER_COMPLETE_EXT) {
                fbOk = true;
            }
        } else {
            status = Z.gl20.glCheckFramebufferStatus(Z.gl20.GL_FRAMEBUFFER);
            if(status == Z.gl20.GL_FRAMEBUFFER_COMPLETE) {
                fbOk = true;
            }
        }
        // The throw happens before the unbind at the end, so this framebuffer is left bound and
        // glName is already set.
        if (!fbOk) {
            throw new EngineRuntimeException("Framebuffer is not complete: " + Integer.toHexString(status));
        }

        // Never taken while usingDepthBuffer keeps its false initial value; the depth buffer would
        // share the texture's width and height.
        if (usingDepthBuffer) {
            if(Z.gl20 == null) {
                int[] renderbuffers = new int[1];
                Z.gl11fboEXT.glGenRenderbuffersEXT(1, renderbuffers, 0);
                int depthbuffer = renderbuffers[0];
                Z.gl11fboEXT.glBindRenderbufferEXT(GL11FBOExt.GL_RENDERBUFFER_EXT, depthbuffer);
                // GL_DEPTH_COMPONENT16
                Z.gl11fboEXT.glRenderbufferStorageEXT(GL11FBOExt.GL_RENDERBUFFER_EXT, 33189, width, height);
                Z.gl11fboEXT.glFramebufferRenderbufferEXT(GL11FBOExt.GL_FRAMEBUFFER_EXT, GL11FBOExt.GL_DEPTH_ATTACHMENT_EXT, GL11FBOExt.GL_RENDERBUFFER_EXT, depthbuffer);
            } else {
                ((Buffer) tmpBuffer).position(0);
                Z.gl20.glGenRenderbuffers(1, tmpBuffer);
                int depthbuffer = tmpBuffer.get(0);
                Z.gl20.glBindRenderbuffer(Z.gl20.GL_RENDERBUFFER, depthbuffer);
                // GL_DEPTH_COMPONENT16
                Z.gl20.glRenderbufferStorage(Z.gl20.GL_RENDERBUFFER, 33189, width, height);
                Z.gl20.glFramebufferRenderbuffer(Z.gl20.GL_FRAMEBUFFER, Z.gl20.GL_DEPTH_ATTACHMENT, Z.gl20.GL_RENDERBUFFER, depthbuffer);
            }
        }

        // Restores framebuffer 0 so later drawing is not redirected into the texture.
        if(Z.gl20 == null) {
            Z.gl11fboEXT.glBindFramebufferEXT(GL11FBOExt.GL_FRAMEBUFFER_EXT, 0);
        } else {
            Z.gl20.glBindFramebuffer(Z.gl20.GL_FRAMEBUFFER, 0);
        }
    }

    /**
     * Rendering goes into the texture until unbind() or another framebuffer bind.
     */
    @Override
    public void bind() {
        if(Z.gl20 == null) {
            Z.gl11fboEXT.glBindFramebufferEXT(GL11FBOExt.GL_FRAMEBUFFER_EXT, glName);
        } else {
            Z.gl20.glBindFramebuffer(Z.gl20.GL_FRAMEBUFFER, glName);
        }
    }

    /**
     * Framebuffer 0 is the default, window-backed target.
     */
    public void unbind() {
        if(Z.gl20 == null) {
            Z.gl11fboEXT.glBindFramebufferEXT(GL11FBOExt.GL_FRAMEBUFFER_EXT, 0);
        } else {
            Z.gl20.glBindFramebuffer(Z.gl20.GL_FRAMEBUFFER, 0);
        }
    }

    @Override
    public void dispose() {
        // The texture is freed first and then the framebuffer; glName above 0 means a name was
        // generated.
        texture.dispose();
        if(glName > 0) {
            int[] fb = new int[] { glName };
            if(Z.gl20 == null) {
                Z.gl11fboEXT.glDeleteFramebuffersEXT(1, fb, 0);
            } else {
                ((Buffer) tmpBuffer).position(0);
                // put advances the position to 1, hence the reset before the delete call reads it.
                tmpBuffer.put(glName);
                // rewind so the name just written is read back
                ((Buffer) tmpBuffer).position(0);
                Z.gl20.glDeleteFramebuffers(1, tmpBuffer);
            }
        }
        super.dispose();
    }

    /**
     * Only the texture is invalidated; glName keeps its old value.
     */
    @Override
    public void invalidate() {
        if(texture != null) {
            texture.invalidate();
        }
    }

    @Override
    public boolean isValid() {
        // Reports false before the texture exists or once it is invalid, whatever state the
        // framebuffer object is in.
        return texture != null && texture.isValid();
    }
}
