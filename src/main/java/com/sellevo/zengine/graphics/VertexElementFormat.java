/*
 * Maps each vertex element format to the byte size, GL component type and component count used to
 * describe one vertex attribute. The three static methods are separate switch lookups on the same
 * enum. glValueType and glNumberOfComponents throw EngineRuntimeException for any format they have
 * no case for.
 */
package com.sellevo.zengine.graphics;

import com.sellevo.zengine.core.exceptions.EngineRuntimeException;

public class VertexElementFormat {
	// vertex element format
	public enum Format {
		Single, // 1f
		Float,  // 1f
		Vector2, // 2f
		Vector3, // 3f
		Vector4, // 4f
		Color,
        /// Pack a Color into a single uint in the same order as VertexElementFormat.Color
        ColorPacked,        
        Byte4,
        Short2,
        Short4,
        NormalizedShort2,
        NormalizedShort4,
        HalfVector2,
        HalfVector4
	};

	/**
	 * Byte size of one element is the component count times the component width. For example,
	 * Vector3 is 3 floats × 4 bytes = 12, Short4 is 4 × 2 = 8 and Byte4 is 4 × 1 = 4. Color is
	 * stored as four floats, giving 16, while ColorPacked fits in 4 bytes.
	 */
	public static int getTypeSize(final Format elementFormat) {
		int size = 0;

		switch (elementFormat) {
		case ColorPacked:
		case Byte4:
		case Single:
		case Float:
		case Short2:
		case HalfVector2:
		case NormalizedShort2:
			size = 4;
			break;
		case HalfVector4:
		case NormalizedShort4:
		case Short4:
		case Vector2:
			size = 8;
			break;
		case Vector3:
			size = 12;
			break;
		case Vector4:
		case Color:
			size = 16;
			break;
		default:
			break;
		}
		return size;
	}

	/**
	 * Packed color and Byte4 are read as unsigned bytes, and every short format as unsigned
	 * shorts; whether a value is normalized is not encoded here. Unlisted formats throw, so the
	 * initial value is overwritten or never returned.
	 */
	public static int glValueType(final Format elementFormat) {
		int type = 5126; // GL_FLOAT

		switch (elementFormat) {
		default:
			throw new EngineRuntimeException("element format not implemented: "+elementFormat);			
		case Float:
		case Vector2:
		case Vector3:
		case Vector4:
		case Color:
			type = 5126; // GL_FLOAT
			break;
		case HalfVector2:
		case HalfVector4:
			type = 36193; // GL_HALF_FLOAT_OES
			break;
		case ColorPacked:
			type = GLCommon.GL_UNSIGNED_BYTE;
			break;
		case Byte4:
			type = GLCommon.GL_UNSIGNED_BYTE;
			break;			
		case Short2:
			type = GLCommon.GL_UNSIGNED_SHORT;
			break;
		case Short4:
			type = GLCommon.GL_UNSIGNED_SHORT;
			break;
		case NormalizedShort2:
			type = GLCommon.GL_UNSIGNED_SHORT;
			break;
		case NormalizedShort4:
			type = GLCommon.GL_UNSIGNED_SHORT;
			break;
		}
		return type;
	}

	/**
	 * Pairs with glValueType to describe one attribute, e.g. ColorPacked is 4 unsigned bytes and
	 * Color is 4 floats.
	 */
	public static int glNumberOfComponents(final Format elementFormat) {
		int num = 2;

		switch (elementFormat) {
		case Float:
			num = 1;
			break;
		case Vector2:
		case NormalizedShort2:
		case Short2:
		case HalfVector2:
			num = 2;
			break;
		case Vector3:
			num = 3;
			break;
		case Vector4:
		case NormalizedShort4:
		case Short4:
		case HalfVector4:
			num = 4;
			break;			
		case Color:
			num = 4;// size in float for the moment
			break;
		case ColorPacked:
			num = 4; // size in bytes
			break;
		case Byte4:
			num = 4;// size in bytes			
			break;	
		default:
			throw new EngineRuntimeException("element format not implemented: "+elementFormat);			
		}
		return num;
	}
	
}
