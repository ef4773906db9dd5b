package com.sellevo.zengine.graphics;

import com.sellevo.zengine.core.math.Color;
import com.sellevo.zengine.core.math.Matrix4;
import com.sellevo.zengine.utils.MathUtils;

/**
 * One sprite's placement. left/right/top/bottom are fractions of the texture (0..1): they scale
 * the texture size into the quad size and are written as u/v.
 */
public class SpriteBatchItem {
	/** Number of floats per sprite: 4 vertices of 2 floats for x, y position,
	* 1 for color and 2 for texture coordinates */
	
	public static final int DATA_PER_SPRITE = 20;

	/** The integer offset of the x component of the first vertex of a sprite. */
	final static int x1Offset = 0;
	/** The integer offset of the y component of the first vertex of a sprite. */
	final static int y1Offset = 1;
	/** The integer offset of the color component of the first vertex of a sprite. */
	final static int color1Offset = x1Offset + 2;
	/** The integer offset of the u component of the first vertex of a sprite. */
	final static int u1Offset = x1Offset + 3;
	/** The integer offset of the v component of the first vertex of a sprite. */
	final static int v1Offset = x1Offset + 4;
	/** The integer offset of the x component of the second vertex of a sprite. */
	final static int x2Offset = x1Offset + 5;
	/** The integer offset of the y component of the second vertex of a sprite. */
	final static int y2Offset = x1Offset + 6;
	/** The integer offset of the color component of the second vertex of a sprite. */
	final static int color2Offset = x1Offset + 7;
	/** The integer offset of the u component of the second vertex of a sprite. */
	final static int u2Offset = x1Offset + 8;
	/** The integer offset of the v component of the second vertex of a sprite. */
	final static int v2Offset = x1Offset + 9;
	/** The integer offset of the x component of the third vertex of a sprite. */
	final static int x3Offset = x1Offset + 10;
	/** The integer offset of the y component of the third vertex of a sprite. */
	final static int y3Offset = x1Offset + 11;
	/** The integer offset of the color component of the third vertex of a sprite. */
	final static int color3Offset = x1Offset + 12;
	/** The integer offset of the u component of the third vertex of a sprite. */
	final static int u3Offset = x1Offset + 13;
	/** The integer offset of the v component of the third vertex of a sprite. */
	final static int v3Offset = x1Offset + 14;
	/** The integer offset of the x component of the fourth vertex of a sprite. */
	final static int x4Offset = x1Offset + 15;
	/** The integer offset of the y component of the fourth vertex of a sprite. */
	final static int y4Offset = x1Offset + 16;
	/** The integer offset of the color component of the fourth vertex of a sprite. */
	final static int color4Offset = x1Offset + 17;
	/** The integer offset of the u component of the fourth vertex of a sprite. */
	final static int u4Offset = x1Offset + 18;
	/** The integer offset of the v component of the fourth vertex of a sprite. */
	final static int v4Offset = x1Offset + 19;

	public float left, right, top, bottom;
	public float centerX, centerY;
	public float positionX, positionY;
	public float scaleX, scaleY;
	public float rotation;
	public Matrix4 transform;
	public final Color color = new Color();
	public GLTexture2D texture;

	/**
	 * Writes DATA_PER_SPRITE floats at idx. The corners are p1 (left,top), p2 (right,top), p3
	 * (left,bottom) and p4 (right,bottom), matching SpriteBatch's 0,1,3 / 0,3,2 index pattern.
	 * texture must be non-null.
	 */
	public void buildVertices(float[] vertices, int idx) {
		// The same packed color goes to all four corners, so there is no per-corner tint.
		final float color = this.color.toFloatBits();

		// opposite corner points relative to the center
		float fx = -centerX;
		float fy = -centerY;
		float fx2 = (Math.abs(left -right)*texture.getWidth()) - centerX;
		float fy2 = (Math.abs(top-bottom)*texture.getHeight()) - centerY;

		// scale
		if (scaleX != 1 || scaleY != 1) {
			fx *= scaleX;
			fy *= scaleY;
			fx2 *= scaleX;
			fy2 *= scaleY;
		}

		// construct the four corner points
		final float p1x = fx;
		final float p1y = fy;
		final float p2x = fx2;
		final float p2y = fy;
		final float p3x = fx;
		final float p3y = fy2;
		final float p4x = fx2;
		final float p4y = fy2;

		float x1;
		float y1;
		float x2;
		float y2;
		float x3;
		float y3;
		float x4;
		float y4;

		// rotate
		if (rotation != 0) {
			final float cos = MathUtils.cos(rotation);
			final float sin = MathUtils.sin(rotation);

			x1 = cos * p1x - sin * p1y;
			y1 = sin * p1x + cos * p1y;

			x2 = cos * p2x - sin * p2y;
			y2 = sin * p2x + cos * p2y;

			x3 = cos * p3x - sin * p3y;
			y3 = sin * p3x + cos * p3y;

			// The fourth corner is p2 + (p3 - p1), which saves one rotation. This is exact because
			// rotation keeps the quad a parallelogram.
			x4 = x2 + (x3 - x1);
			y4 = y2 + (y3 - y1);
		} else {
			x1 = p1x;
			y1 = p1y;

			x2 = p2x;
			y2 = p2y;

			x3 = p3x;
			y3 = p3y;

			x4 = p4x;
			y4 = p4y;
		}

		x1 += positionX;
		y1 += positionY;
		x2 += positionX;
		y2 += positionY;
		x3 += positionX;
		y3 += positionY;
		x4 += positionX;
		y4 += positionY;

		vertices[idx + x1Offset] = x1;
		vertices[idx + y1Offset] = y1;

		vertices[idx + x2Offset] = x2;
		vertices[idx + y2Offset] = y2;

		vertices[idx + x3Offset] = x3;
		vertices[idx + y3Offset] = y3;

		vertices[idx + x4Offset] = x4;
		vertices[idx + y4Offset] = y4;

		vertices[idx + color4Offset] = color;
		vertices[idx + color3Offset] = color;
		vertices[idx + color2Offset] = color;
		vertices[idx + color1Offset] = color;

		vertices[idx + u1Offset] = left;
		// v is stored as 1 - top, so top 0 gives v 1 and bottom 1 gives v 0.
		vertices[idx + v1Offset] = 1 - top;
		vertices[idx + u2Offset] = right;
		vertices[idx + v2Offset] = 1 - top;
		vertices[idx + u3Offset] = left;
		vertices[idx + v3Offset] = 1 - bottom;
		vertices[idx + u4Offset] = right;
		vertices[idx + v4Offset] = 1 - bottom;
	}
}
