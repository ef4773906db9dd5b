/*
 * Java view of the EXT_framebuffer_object extension, holding its enum constants and abstract
 * methods for making, binding, attaching, checking, querying and deleting framebuffers and
 * renderbuffers. FrameBuffer uses it through Z.gl11fboEXT when Z.gl20 is null, and
 * BufferedRenderTarget uses it in every case. Functions that take arrays of names or parameters
 * come in two overloads: one reads or writes an IntBuffer, the other an int[] starting at an
 * offset.
 */
package com.sellevo.zengine.graphics;

import java.nio.IntBuffer;

public interface GL11FBOExt {

    /**
     * glCheckFramebufferStatusEXT returns this when attachments are usable; both framebuffer
     * classes compare against it.
     */
    public static final int GL_FRAMEBUFFER_COMPLETE_EXT = 0x8CD5;
    /**
     * Target passed to the bind, attach and status-check calls.
     */
    public static final int GL_FRAMEBUFFER_EXT = 0x8D40;
    public static final int GL_FRAMEBUFFER_ATTACHMENT_OBJECT_TYPE_EXT = 0x8CD0;
    /**
     * One of the incomplete results glCheckFramebufferStatusEXT can return; the framebuffer
     * classes print such codes in hex.
     */
    public static final int GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT_EXT = 0x8CD7;

    public static final int GL_FRAMEBUFFER_ATTACHMENT_TEXTURE_LEVEL_EXT = 0x8CD2;
    public static final int GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS_EXT = 0x8CD9;
    public static final int GL_COLOR_ATTACHMENT10_EXT = 0x8CEA;

    /**
     * Color attachment point 0, the one FrameBuffer and BufferedRenderTarget attach to.
     */
    public static final int GL_COLOR_ATTACHMENT0_EXT = 0x8CE0;
    /**
     * Attachment point used for the depth renderbuffer.
     */
    public static final int GL_DEPTH_ATTACHMENT_EXT = 0x8D00;
    public static final int GL_FRAMEBUFFER_UNSUPPORTED_EXT = 0x8CDD;
    public static final int GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT_EXT = 0x8CD6;

    public static final int GL_COLOR_ATTACHMENT1_EXT = 0x8CE1;
    public static final int GL_FRAMEBUFFER_INCOMPLETE_FORMATS_EXT = 0x8CDA;
    public static final int GL_MAX_COLOR_ATTACHMENTS_EXT = 0x8CDF;

    public static final int GL_COLOR_ATTACHMENT11_EXT = 0x8CEB;
    public static final int GL_RENDERBUFFER_INTERNAL_FORMAT_EXT = 0x8D44;
    /**
     * Query name for the largest renderbuffer width or height the implementation allows.
     */
    public static final int GL_MAX_RENDERBUFFER_SIZE_EXT = 0x84E8;

    public static final int GL_COLOR_ATTACHMENT12_EXT = 0x8CEC;
    public static final int GL_MAX_CUBE_MAP_TEXTURE_SIZE = 0x851C;
    public static final int GL_FRAMEBUFFER_INCOMPLETE_DRAW_BUFFER_EXT = 0x8CDB;

    public static final int GL_COLOR_ATTACHMENT13_EXT = 0x8CED;
    public static final int GL_FRAMEBUFFER_INCOMPLETE_READ_BUFFER_EXT = 0x8CDC;
    /**
     * Target for binding renderbuffers, allocating their storage and attaching them.
     */
    public static final int GL_RENDERBUFFER_EXT = 0x8D41;

    public static final int GL_COLOR_ATTACHMENT14_EXT = 0x8CEE;
    public static final int GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME_EXT = 0x8CD1;
    public static final int GL_FRAMEBUFFER_BINDING_EXT = 0x8CA6;

    public static final int GL_COLOR_ATTACHMENT15_EXT = 0x8CEF;
    public static final int GL_FRAMEBUFFER_ATTACHMENT_TEXTURE_CUBE_MAP_FACE_EXT = 0x8CD3;
    public static final int GL_RENDERBUFFER_BINDING_EXT = 0x8CA7;

    public static final int GL_COLOR_ATTACHMENT2_EXT = 0x8CE2;
    public static final int GL_RENDERBUFFER_RED_SIZE_EXT = 0x8D50;
    public static final int GL_STENCIL_ATTACHMENT_EXT = 0x8D20;

    public static final int GL_COLOR_ATTACHMENT3_EXT = 0x8CE3;
    public static final int GL_RENDERBUFFER_GREEN_SIZE_EXT = 0x8D51;
    /**
     * Error code that glGetError can report for operations on an incomplete framebuffer.
     */
    public static final int GL_INVALID_FRAMEBUFFER_OPERATION_EXT = 0x506;

    public static final int GL_COLOR_ATTACHMENT4_EXT = 0x8CE4;
    public static final int GL_RENDERBUFFER_BLUE_SIZE_EXT = 0x8D52;
    /**
     * One of the stencil internal formats accepted by glRenderbufferStorageEXT.
     */
    public static final int GL_STENCIL_INDEX8_EXT = 0x8D48;

    public static final int GL_COLOR_ATTACHMENT5_EXT = 0x8CE5;
    public static final int GL_RENDERBUFFER_ALPHA_SIZE_EXT = 0x8D53;

    public static final int GL_COLOR_ATTACHMENT6_EXT = 0x8CE6;
    public static final int GL_RENDERBUFFER_DEPTH_SIZE_EXT = 0x8D54;
    /**
     * Color internal format for glRenderbufferStorageEXT.
     */
    public static final int GL_RGB565_EXT = 0x8D62;

    public static final int GL_COLOR_ATTACHMENT7_EXT = 0x8CE7;
    public static final int GL_STENCIL_INDEX1_EXT = 0x8D46;

    public static final int GL_COLOR_ATTACHMENT8_EXT = 0x8CE8;

    public static final int GL_COLOR_ATTACHMENT9_EXT = 0x8CE9;

    public static final int GL_STENCIL_INDEX4_EXT = 0x8D47;

    /**
     * Renderbuffer query names for reading back stored width, height and per-channel sizes.
     */
    public static final int GL_RENDERBUFFER_WIDTH_EXT = 0x8D42;

    public static final int GL_RENDERBUFFER_HEIGHT_EXT = 0x8D43;

    public static final int GL_RENDERBUFFER_STENCIL_SIZE_EXT = 0x8D55;

    /**
     * Binding 0 returns drawing to the default framebuffer.
     */
    public abstract void glBindFramebufferEXT(int target, int framebuffer);

    public abstract void glBindRenderbufferEXT(int target, int renderbuffer);

    /**
     * Returns the completeness status of the bound framebuffer, such as
     * GL_FRAMEBUFFER_COMPLETE_EXT.
     */
    public abstract int glCheckFramebufferStatusEXT(int target);

    public abstract void glDeleteFramebuffersEXT(int n, IntBuffer framebuffers);

    /**
     * Deletes n names read from framebuffers starting at offset.
     */
    public abstract void glDeleteFramebuffersEXT(int n, int[] framebuffers, int offset);

    public abstract void glDeleteRenderbuffersEXT(int n, IntBuffer renderbuffers);

    public abstract void glDeleteRenderbuffersEXT(int n, int[] renderbuffers, int offset);

    /**
     * Attaches a renderbuffer to an attachment point of the bound framebuffer.
     */
    public abstract void glFramebufferRenderbufferEXT(int target, int attachment, int renderbuffertarget, int renderbuffer);

    /**
     * Attaches one mip level of a texture to an attachment point of the bound framebuffer;
     * FrameBuffer passes level 0.
     */
    public abstract void glFramebufferTexture2DEXT(int target, int attachment, int textarget, int texture, int level);

    public abstract void glGenFramebuffersEXT(int n, IntBuffer framebuffers);

    /**
     * Writes n new framebuffer names into the array starting at offset.
     */
    public abstract void glGenFramebuffersEXT(int n, int[] framebuffers, int offset);

    public abstract void glGenRenderbuffersEXT(int n, IntBuffer renderbuffers);

    /**
     * Writes n new renderbuffer names into the array starting at offset.
     */
    public abstract void glGenRenderbuffersEXT(int n, int[] renderbuffers, int offset);

    /**
     * Builds the mipmap chain of the texture bound to the given target.
     */
    public abstract void glGenerateMipmapEXT(int target);

    public abstract void glGetFramebufferAttachmentParameterivEXT(int target, int attachment, int pname, IntBuffer params);

    /**
     * Reads one parameter of an attachment point into params at offset.
     */
    public abstract void glGetFramebufferAttachmentParameterivEXT(int target, int attachment, int pname, int[] params, int offset);

    public abstract void glGetRenderbufferParameterivEXT(int target, int pname, IntBuffer params);

    public abstract void glGetRenderbufferParameterivEXT(int target, int pname, int[] params, int offset);

    /**
     * Reports whether the name currently refers to a framebuffer object.
     */
    public abstract boolean glIsFramebufferEXT(int framebuffer);

    public abstract boolean glIsRenderbufferEXT(int renderbuffer);

    /**
     * Allocates storage for the bound renderbuffer; width and height are expected within
     * GL_MAX_RENDERBUFFER_SIZE_EXT.
     */
    public abstract void glRenderbufferStorageEXT(int target, int internalformat, int width, int height);
}
