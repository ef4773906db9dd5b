package com.sellevo.zengine.utils;

import java.util.Random;

public class MathUtils {

	private static final Random random = new Random();

	public static float sin(float radians) {
		return (float) Math.sin(radians);
	}

	public static float cos(float radians) {
		return (float) Math.cos(radians);
	}

	/**
	 * A random int in [0, n); n <= 0 gives 0.
	 */
	public static int rnd(int n) {
		return n > 0 ? random.nextInt(n) : 0;
	}

	/**
	 * A random float in [0, 1).
	 */
	public static float rnd() {
		return random.nextFloat();
	}

	public static float clamp(float value, float min, float max) {
		return value < min ? min : (value > max ? max : value);
	}

	/**
	 * The smallest power of two not below value; 1 for value <= 1.
	 */
	public static int nextPowerOfTwo(int value) {
		int result = 1;
		while (result < value)
			result <<= 1;
		return result;
	}

	public static float fastDistance(float x1, float y1, float x2, float y2) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Cubic Hermite spline between value1 and value2 with the given tangents, amount in [0, 1].
	 */
	public static float hermite(float value1, float tangent1, float value2, float tangent2, float amount) {
		float s = amount, s2 = s * s, s3 = s2 * s;
		return (2 * s3 - 3 * s2 + 1) * value1 + (s3 - 2 * s2 + s) * tangent1 + (-2 * s3 + 3 * s2) * value2
				+ (s3 - s2) * tangent2;
	}

	/**
	 * Cubic ease between value1 and value2; amount is clamped to [0, 1].
	 */
	public static float smoothStep(float value1, float value2, float amount) {
		float t = clamp(amount, 0, 1);
		return value1 + (value2 - value1) * t * t * (3 - 2 * t);
	}

	/**
	 * The point value1 + (value2 - value1) * amount1 + (value3 - value1) * amount2.
	 */
	public static float barycentric(float value1, float value2, float value3, float amount1, float amount2) {
		return value1 + (value2 - value1) * amount1 + (value3 - value1) * amount2;
	}

	/**
	 * Catmull-Rom spline through value2 (amount 0) and value3 (amount 1).
	 */
	public static float catmullRom(float value1, float value2, float value3, float value4, float amount) {
		float t = amount, t2 = t * t, t3 = t2 * t;
		return 0.5f * (2 * value2 + (value3 - value1) * t + (2 * value1 - 5 * value2 + 4 * value3 - value4) * t2
				+ (3 * value2 - value1 - 3 * value3 + value4) * t3);
	}
}
