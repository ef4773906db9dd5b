/*
 * Three-float vector whose instance methods change it in place, while the static methods build a
 * new vector or return a number and leave their inputs as they are.
 */
package com.sellevo.zengine.core.math;

public class Vector3 {

    public float x, y, z;

    public Vector3() {
        this(0, 0, 0);
    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float len() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    public void add(Vector3 other) {
        this.x += other.x;
        this.y += other.y;
        this.z += other.z;
    }

    public void scale(float scale) {
        this.x *= scale;
        this.y *= scale;
        this.z *= scale;
    }

    public float dot(Vector3 other) {
        return x * other.x + y * other.y + z * other.z;
    }

    /**
     * Scales the vector to length 1 by multiplying each component by the inverse of the length;
     * for example, (3,0,4) has length 5 and becomes (0.6,0,0.8).
     */
    public void normalize() {
        float len = len();
        // A zero vector is left unchanged.
        if (len != 0.0f) {
            float linv = 1 / len;
            this.x *= linv;
            this.y *= linv;
            this.z *= linv;
        }
    }

    public static Vector3 diff(Vector3 one, Vector3 other) {
        return new Vector3(one.x - other.x, one.y - other.y, one.z - other.z);
    }

    public static Vector3 scale(Vector3 vector, float scale) {
        return new Vector3(vector.x * scale, vector.y * scale, vector.z * scale);
    }

    /**
     * Length of one minus other, worked out inline without building a temporary vector.
     */
    public static float distance(Vector3 one, Vector3 other) {
        float x = one.x - other.x;
        float y = one.y - other.y;
        float z = one.z - other.z;
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    public static float dot(Vector3 one, Vector3 other) {
        return one.x * other.x + one.y * other.y + one.z * other.z;
    }

    /**
     * Cross product by the usual component formula; for example, cross((1,0,0),(0,1,0)) gives
     * (0,0,1).
     */
    public static Vector3 cross(Vector3 one, Vector3 other) {
        return new Vector3(one.y * other.z - one.z * other.y,
                one.z * other.x - one.x * other.z,
                one.x * other.y - one.y * other.x);
    }

    /**
     * t of 0 gives one and t of 1 gives other; t is not clamped, so values outside 0..1
     * extrapolate, and t of 2 from (0,0,0) to (1,0,0) gives (2,0,0).
     */
    public static Vector3 lerp(Vector3 one, Vector3 other, float t) {
        return new Vector3(one.x + ((other.x - one.x) * t),
                one.y + ((other.y - one.y) * t),
                one.z + ((other.z - one.z) * t));
    }
}
