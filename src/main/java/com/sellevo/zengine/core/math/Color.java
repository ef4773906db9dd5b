package com.sellevo.zengine.core.math;

/**
 * RGBA colour with components 0..255. Its text form, used by every data file, is "r,g,b,a"
 * ("r,g,b" gives an opaque colour).
 */
public class Color {

	public static final Color White = new Color(255, 255, 255, 255);
	public static final Color Black = new Color(0, 0, 0, 255);
	public static final Color Green = new Color(0, 255, 0, 255);
	public static final Color TransparentBlack = new Color(0, 0, 0, 0);

	public int r, g, b, a;

	/**
	 * Starts as opaque white.
	 */
	public Color() {
		this(255, 255, 255, 255);
	}

	public Color(Color other) {
		this(other.r, other.g, other.b, other.a);
	}

	public Color(int r, int g, int b, int a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	public void set(Color other) {
		this.r = other.r;
		this.g = other.g;
		this.b = other.b;
		this.a = other.a;
	}

	/**
	 * Parses "r,g,b" or "r,g,b,a" into this colour; other input leaves it unchanged.
	 */
	public Color fromString(String s) {
		String[] ss = s.split(",");
		if (ss.length == 3 || ss.length == 4) {
			r = Integer.parseInt(ss[0].trim());
			g = Integer.parseInt(ss[1].trim());
			b = Integer.parseInt(ss[2].trim());
			a = ss.length == 4 ? Integer.parseInt(ss[3].trim()) : 255;
		}
		return this;
	}

	/**
	 * A new colour from its text form; null gives white.
	 */
	public static Color colorFromString(String s) {
		Color color = new Color();
		if (s != null)
			color.fromString(s);
		return color;
	}

	/**
	 * Packs the components as unsigned bytes r, g, b, a in memory order (little-endian int
	 * 0xAABBGGRR). Bit 24 is cleared so the float is never a NaN that could be canonicalised.
	 */
	public float toFloatBits() {
		int bits = ((a & 0xff) << 24) | ((b & 0xff) << 16) | ((g & 0xff) << 8) | (r & 0xff);
		return Float.intBitsToFloat(bits & 0xfeffffff);
	}
}
