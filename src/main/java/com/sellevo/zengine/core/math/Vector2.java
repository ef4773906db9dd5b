/*
 * Holds a mutable 2D float vector. Instance methods change the receiver in place, while the static
 * methods of the same names return new Vector2 objects and leave their arguments unchanged. A
 * shared static pool supports reuse: getOne() takes an instance from it, free() hands one back,
 * and reset() zeroes both components. Matrix transforms read a Matrix4's data array at indices 0,
 * 1, 4 and 5 for the linear part and at 12 and 13 for the translation. Each construction
 * increments DebugHelper.vector2Counter.
 */
package com.sellevo.zengine.core.math;

import com.sellevo.zengine.collection.Pool;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.DebugHelper;
import com.sellevo.zengine.utils.MathUtils;

public class Vector2 implements Pool.IPoolable {

    /**
     * Shared by every caller; newObject supplies a fresh zero vector whenever the pool has to
     * create one.
     */
    public static Pool<Vector2> pool = new Pool<Vector2>() {
        @Override
        protected Vector2 newObject() {
            return new Vector2();
        }

    };
    /**
     * These are shared mutable instances: any in-place call such as add or scale on them changes
     * the value for every user.
     */
    public static final Vector2 One = new Vector2(1, 1);
    public static final Vector2 Zero = new Vector2(0, 0);
    public float x, y;

    public static Vector2 getOne() {
        return pool.getOne();
    }

    @Override
    public void reset() {
        this.x = 0;
        this.y = 0;
    }

    /**
     * Passes this instance back to the shared pool, so the caller should not keep using it
     * afterwards.
     */
    public void free() {
        pool.free(this);
    }

    public Vector2() {
        this(0, 0);
    }

    public Vector2(Vector2 vector) {
        this(vector.x, vector.y);
    }

    public Vector2(float x, float y) {
        DebugHelper.vector2Counter.inc();
        this.x = x;
        this.y = y;
    }

    public void set(Vector2 other) {
        this.x = other.x;
        this.y = other.y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(Config config) {
        // Missing keys keep the current component, unlike Rect.set(Config), which resets missing
        // values to 0.
        this.x = config.readFloat("x", this.x);
        this.y = config.readFloat("y", this.y);
    }

    public void set(String setString) {
        // Only exactly two parts update the vector: "3,4" gives (3,4), while "3" or "1,2,3" leave
        // it unchanged; a non-number throws NumberFormatException.
        String[] ss = setString.split(",");
        if (ss.length == 2) {
            x = Float.parseFloat(ss[0]);
            y = Float.parseFloat(ss[1]);
        }
    }

    public float len() {
        return (float) Math.sqrt(x * x + y * y);
    }

    public float len2() {
        return x * x + y * y;
    }

    public void sub(Vector2 other) {
        this.sub(other.x, other.y);
    }

    public void sub(float x, float y) {
        this.x -= x;
        this.y -= y;
    }

    public void add(Vector2 other) {
        this.add(other.x, other.y);
    }

    public void add(float x, float y) {
        this.x += x;
        this.y += y;
    }

    public void scale(float scale) {
        this.x *= scale;
        this.y *= scale;
    }

    public void mul(Vector2 other) {
        mul(other.x, other.y);
    }

    public void mul(float x, float y) {
        this.x *= x;
        this.y *= y;
    }

    /**
     * A zero divisor produces Infinity or NaN under float rules and throws no exception.
     */
    public void div(float value) {
        this.x /= value;
        this.y /= value;
    }

    public void normalize() {
        // A zero-length vector is left unchanged instead of being divided by zero.
        float len = (float) Math.sqrt(x * x + y * y);
        if (len != 0.0f) {
            float linv = 1 / len;
            this.x *= linv;
            this.y *= linv;
        }
    }

    public void negate() {
        this.x = -x;
        this.y = -y;
    }

    public void lerp(Vector2 other, float t) {
        this.x = x + ((other.x - x) * t);
        this.y = y + ((other.y - y) * t);
    }

    public void transform(Matrix4 matrix) {
        // newX is kept aside because the y formula must read the old x; a pure translation with
        // data[12]=5 and data[13]=2 moves (1,1) to (6,3).
        float newX = matrix.data[0] * this.x + matrix.data[4] * this.y + matrix.data[12];
        this.y = matrix.data[1] * this.x + matrix.data[5] * this.y + matrix.data[13];
        this.x = newX;
    }

    public static Vector2 diff(Vector2 one, Vector2 other) {
        return new Vector2(one.x - other.x, one.y - other.y);
    }

    public static Vector2 sum(Vector2 one, Vector2 other) {
        return new Vector2(one.x + other.x, one.y + other.y);
    }

    public static Vector2 scale(Vector2 vector, float scale) {
        return new Vector2(vector.x * scale, vector.y * scale);
    }

    public static Vector2 mul(Vector2 one, Vector2 other) {
        return new Vector2(one.x * other.x, one.y * other.y);
    }

    /**
     * For zero length the same instance is returned, not a copy.
     */
    public static Vector2 normalized(Vector2 vector) {
        float len = (float) Math.sqrt(vector.x * vector.x + vector.y * vector.y);
        if (len != 0.0f) {
            float linv = 1 / len;
            vector = new Vector2(vector.x * linv, vector.y * linv);
        }
        return vector;
    }

    public static float distance(Vector2 one, Vector2 other) {
        float x = one.x - other.x;
        float y = one.y - other.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    public static float distance2(Vector2 one, Vector2 other) {
        float x = one.x - other.x;
        float y = one.y - other.y;
        return x * x + y * y;
    }

    public static float dot(Vector2 one, Vector2 other) {
        return (one.x * other.x + one.y * other.y);
    }

    public static Vector3 cross(Vector2 one, Vector2 other) {
        // Gives the z of the 3D cross product for vectors lying in the z=0 plane; (1,0) and (0,1)
        // give z=1, and the sign shows the turn direction.
        return new Vector3(0, 0, (one.x * other.y - one.y * other.x));
    }

    public static Vector2 lerp(Vector2 one, Vector2 other, float t) {

        return new Vector2(one.x + ((other.x - one.x) * t),
                one.y + ((other.y - one.y) * t));
    }

    public static Vector2 hermite(Vector2 value1, Vector2 tangent1, Vector2 value2, Vector2 tangent2, float t) {
        // Each component is interpolated separately by MathUtils.
        return new Vector2(MathUtils.hermite(value1.x, tangent1.x, value2.x, tangent2.x, t),
                MathUtils.hermite(value1.y, tangent1.y, value2.y, tangent2.y, t));
    }

    public static Vector2 smoothStep(Vector2 value1, Vector2 value2, float t) {
        return new Vector2(MathUtils.smoothStep(value1.x, value2.x, t),
                MathUtils.smoothStep(value1.y, value2.y, t));
    }

    public static Vector2 barycentric(Vector2 value1, Vector2 value2, Vector2 value3, float t1, float t2) {
        return new Vector2(MathUtils.barycentric(value1.x, value2.x, value3.x, t1, t2),
                MathUtils.barycentric(value1.y, value2.y, value3.y, t1, t2));
    }

    public static Vector2 CatmullRom(Vector2 value1, Vector2 value2, Vector2 value3, Vector2 value4, float t) {
        return new Vector2(MathUtils.catmullRom(value1.x, value2.x, value3.x, value4.x, t),
                MathUtils.catmullRom(value1.y, value2.y, value3.y, value4.y, t));
    }

    public static Vector2 reflect(Vector2 vector, Vector2 normal) {
        // val is twice the dot product, which matches a mirror reflection when the normal is unit
        // length: (1,-1) with normal (0,1) gives val=-2 and the result (1,1).
        float val = 2 * (vector.x * normal.x + vector.y * normal.y);
        return new Vector2(vector.x - normal.x * val,
                vector.y - normal.y * val);

    }

    /*
     *  Создает случайный вектор заданной длины.
     *@param length длина вектора. Отрицательное значение берётся по модулю.
     */
    public static Vector2 random(float length) {
        if (length < 0.0f) // Только отрицательные
        {
            length = -length;
        }
        // The angle is rnd() scaled by 2π; cos and sin of it give a unit direction, which is then
        // stretched to the given length.
        float r = MathUtils.rnd() * 2 * 3.1415927f;
        return new Vector2(MathUtils.cos(r) * length, MathUtils.sin(r) * length);
    }

    public static Vector2 transform(Vector2 vector, Matrix4 matrix) {
        return new Vector2(
                matrix.data[0] * vector.x + matrix.data[4] * vector.y + matrix.data[12],
                matrix.data[1] * vector.x + matrix.data[5] * vector.y + matrix.data[13]);
    }

    public static Vector2 TransformNormal(Vector2 normal, Matrix4 matrix) {
        // Translation (data[12], data[13]) is left out, so only the linear part of the matrix is
        // applied.
        return new Vector2(matrix.data[0] * normal.x + matrix.data[4] * normal.y,
                matrix.data[1] * normal.x + matrix.data[5] * normal.y);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || !(other instanceof Vector2)) {
            return false;
        }
        Vector2 otherVector = (Vector2) other;
        // Uses exact float comparison with no tolerance, so a NaN component never compares equal.
        return this.x == otherVector.x && this.y == otherVector.y;
    }

    @Override
    public String toString() {
        // Formats as vec2[1.0,2.0].
        return "vec2[" + x + "," + y + "]";
    }
}
