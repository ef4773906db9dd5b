/*
 * Wraps one GL 2D texture: its filter and wrap settings, size, format and GL name. resolve
 * generates a new texture name, binds it, applies the filter and wrap settings, runs the given
 * TextureResolver while that texture is bound, then reads the size and format from the resolver.
 * bind and dispose act only once glName is above zero; dispose deletes the GL texture and zeroes
 * the size. The nested enums map engine filter, wrap and pixel format choices to GL constants.
 */
package com.sellevo.zengine.graphics;

import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.utils.BufferUtils;

import java.nio.Buffer;
import java.nio.IntBuffer;

public class Texture extends GLResource implements GLTexture2D {
	int width;
	int height;
	TextureFormat format;
	TextureFilter minFilter = TextureFilter.Nearest;
	TextureFilter magFilter = TextureFilter.Nearest;
	TextureWrap wrapU = TextureWrap.ClampToEdge;
	TextureWrap wrapV = TextureWrap.ClampToEdge;

	public Texture(TextureFilter minFilter, TextureFilter magFilter,
			TextureWrap wrapU, TextureWrap wrapV) {
		super();
		this.minFilter = minFilter;
		this.magFilter = magFilter;
		this.wrapU = wrapU;
		this.wrapV = wrapV;
		// -1 marks that no GL texture exists yet, so bind and dispose do nothing until resolve
		// runs.
		this.glName = -1;

	}

	@Override
	public int getWidth() {
		return this.width;
	}

	@Override
	public int getHeight() {
		return this.height;
	}

	public TextureFilter getMinFilter() {
		return minFilter;
	}

	/**
	 * Setters only store the value; only resolve passes these to glTexParameterf, so a change
	 * reaches GL on the next resolve.
	 */
	public void setMinFilter(TextureFilter minFilter) {
		this.minFilter = minFilter;
	}

	public TextureFilter getMagFilter() {
		return magFilter;
	}

	public void setMagFilter(TextureFilter magFilter) {
		this.magFilter = magFilter;
	}

	public TextureWrap getWrapU() {
		return wrapU;
	}

	public void setWrapU(TextureWrap wrapU) {
		this.wrapU = wrapU;
	}

	public TextureWrap getWrapV() {
		return wrapV;
	}

	public void setWrapV(TextureWrap wrapV) {
		this.wrapV = wrapV;
	}

	/**
	 * Each constant carries the GL enum sent to glTexParameterf; per GL, the mipmap variants are
	 * valid only as a min filter.
	 */
	public enum TextureFilter {
		Linear(GLCommon.GL_LINEAR), Nearest(GLCommon.GL_NEAREST), MipMapLinearLinear(
				GLCommon.GL_LINEAR_MIPMAP_LINEAR), MipMapNearestNearest(
				GLCommon.GL_NEAREST_MIPMAP_NEAREST), MipMapLinearNearest(
				GLCommon.GL_LINEAR_MIPMAP_NEAREST), MipMapNearestLinear(
				GLCommon.GL_NEAREST_MIPMAP_LINEAR);

		private TextureFilter(int glEnum) {
			this.glValue = glEnum;
		}

		int glValue;
	}

	/**
	 * Used for the S axis (wrapU) and the T axis (wrapV).
	 */
	public enum TextureWrap {
		MirroredRepeat(GLCommon.GL_MIRRORED_REPEAT), ClampToEdge(
				GLCommon.GL_CLAMP_TO_EDGE), Repeat(GLCommon.GL_REPEAT);

		private TextureWrap(int glEnum) {
			this.glValue = glEnum;
		}

		int glValue;
	}

	/**
	 * Available texture formats.
	 */
	public enum TextureFormat {
		/**
		 * Alpha and Intensity map to the same GL values in every lookup below.
		 */
		Alpha, Intensity,
		/**
		 * Luminance, Alpha -> L, A
		 */
		LuminanceAlpha,
		/**
		 * Red, Green, Blue -> R, G, B
		 */
		RGB565, RGBA4444, RGB888, RGBA8888;

		/**
		 * Returns the corresponding GL internal format for this texture format.
		 * 
		 * @param fmt
		 *            Texture format
		 * @return Corresponding GL internal format
		 */
		public static int getGLInternalFormat(TextureFormat fmt) {
			switch (fmt) {
			case Alpha:
			case Intensity:
				return GLCommon.GL_ALPHA;
			case LuminanceAlpha:
				return GLCommon.GL_LUMINANCE_ALPHA;
			// Both RGB formats share GL_RGB; getGLType tells them apart.
			case RGB565:
			case RGB888:
				return GLCommon.GL_RGB;
			case RGBA4444:
			case RGBA8888:
				return GLCommon.GL_RGBA;
			}

			// Every current constant returns above, so this is reached only by a constant without
			// a case.
			throw new EngineRuntimeException("Unknown texture format: " + fmt);
		}

		/**
		 * Returns the corresponding GL format for this texture format.
		 * 
		 * @param fmt
		 *            Texture format
		 * @return Corresponding GL format
		 */
		public static int getGLFormat(TextureFormat fmt) {
			// The same as getGLInternalFormat, since GL ES needs format and internal format to match.
			switch (fmt) {
			case Alpha:
			case Intensity:
				return GLCommon.GL_ALPHA;
			case LuminanceAlpha:
				return GLCommon.GL_LUMINANCE_ALPHA;
			case RGB565:
			case RGB888:
				return GLCommon.GL_RGB;
			case RGBA4444:
			case RGBA8888:
				return GLCommon.GL_RGBA;
			}

			throw new EngineRuntimeException("Unknown texture format: " + fmt);
		}

		/**
		 * Returns the corresponding GL type for this texture format.
		 * 
		 * @param fmt
		 *            Texture format
		 * @return Corresponding GL type
		 */
		public static int getGLType(TextureFormat fmt) {
			// Byte-per-channel formats use GL_UNSIGNED_BYTE; the 16-bit ones use packed short
			// types, e.g. RGB565 packs 5 red, 6 green and 5 blue bits into one short.
			switch (fmt) {
			case Alpha:
			case Intensity:
			case LuminanceAlpha:
			case RGB888:
			case RGBA8888:
				return GLCommon.GL_UNSIGNED_BYTE;
			case RGB565:
				return GLCommon.GL_UNSIGNED_SHORT_5_6_5;
			case RGBA4444:
				return GLCommon.GL_UNSIGNED_SHORT_4_4_4_4;
			}

			throw new EngineRuntimeException("Unknown texture format: " + fmt);
		}

		/**
		 * Returns the Format corresponding to the specified GL type and
		 * internal format, or null if there is none.
		 * 
		 * @param glType
		 *            GL Type (GL_UNSIGNED_BYTE, etc)
		 * @param glInternalFormat
		 *            GL internal format (GL_RGB, GL_RGBA)
		 * @return Texture format
		 */
		public static TextureFormat fromGLTypeAndInternalFormat(int glType,
				int glInternalFormat) {
			// Covers only the four color formats, so Alpha, Intensity and LuminanceAlpha are never
			// returned. For example GL_RGBA with GL_UNSIGNED_BYTE gives RGBA8888, while any
			// unlisted pair falls through to null.
			switch (glInternalFormat) {
			case GLCommon.GL_RGBA:
				if (glType == GLCommon.GL_UNSIGNED_BYTE)
					return RGBA8888;
				if (glType == GLCommon.GL_UNSIGNED_SHORT_4_4_4_4)
					return RGBA4444;
				break;
			case GLCommon.GL_RGB:
				if (glType == GLCommon.GL_UNSIGNED_BYTE)
					return TextureFormat.RGB888;
				if (glType == GLCommon.GL_UNSIGNED_SHORT_5_6_5)
					return TextureFormat.RGB565;
				break;
			}
			return null;
		}
	}

	/**
	 * Source of pixel data for resolve: resolve is called once while the new texture is bound, and
	 * the three getters are read afterwards for size and format.
	 */
	public interface TextureResolver {
		public void resolve();

		public int getTextureWidth();

		public int getTextureHeight();

		public TextureFormat getFormat();
	}

	public void resolve(TextureResolver resolver) {
		// When the texture already reports itself valid, it is disposed first, so each call ends
		// with a freshly generated name.
		if (isValid()) {	
			dispose();
		}
		
		final GLCommon gl = Z.gl;
		final IntBuffer tex = BufferUtils.newIntBuffer(1);
		gl.glGenTextures(1, tex);
		// Binding comes before the parameter calls and the resolver because GL applies them to the
		// bound texture.
		gl.glBindTexture(GLCommon.GL_TEXTURE_2D, tex.get(0));

		// 1 byte aligned
		gl.glPixelStorei(GLCommon.GL_UNPACK_ALIGNMENT, 1);

		// The GL enum values go through the float overload; values of this size convert to float
		// exactly.
		gl.glTexParameterf(GLCommon.GL_TEXTURE_2D, GLCommon.GL_TEXTURE_MIN_FILTER,
				(float) minFilter.glValue);
		gl.glTexParameterf(GLCommon.GL_TEXTURE_2D, GLCommon.GL_TEXTURE_MAG_FILTER,
				(float) magFilter.glValue);
		gl.glTexParameterf(GLCommon.GL_TEXTURE_2D, GLCommon.GL_TEXTURE_WRAP_S,
				(float) wrapU.glValue);
		gl.glTexParameterf(GLCommon.GL_TEXTURE_2D, GLCommon.GL_TEXTURE_WRAP_T,
				(float) wrapV.glValue);

		// Size and format are read only after resolve so they describe the data it supplied.
		resolver.resolve();
		width = resolver.getTextureWidth();
		height = resolver.getTextureHeight();
		format = resolver.getFormat();
		// glName is set last, so bind and dispose ignore this texture until the upload step has
		// finished.
		glName = tex.get(0);
	}

	@Override
	public void bind() {
		// Generated names are positive; -1 and 0 skip the bind.
		if (glName > 0) {
			Z.gl.glBindTexture(GLCommon.GL_TEXTURE_2D, glName);
		}
	}

	@Override
	public void dispose() {
		if (glName > 0) {
			IntBuffer textures = BufferUtils.newIntBuffer(16);
			// Only the first slot is filled, and the position is rewound to 0 so glDeleteTextures
			// reads it from the start.
			textures.put(glName);
			((Buffer) textures).position(0);
			Z.gl.glDeleteTextures(1, textures);
			// Resetting the name makes a second dispose or a later bind do nothing.
			glName = -1;
			width = 0;
			height = 0;

		}
		// The parent's dispose runs even when no GL texture existed.
		super.dispose();
	}

}
