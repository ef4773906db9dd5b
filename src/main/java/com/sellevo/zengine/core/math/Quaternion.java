package com.sellevo.zengine.core.math;

import com.sellevo.zengine.utils.MathUtils;

/**
 * Class describes quaternions
 *
 */
public class Quaternion {
    /**
     * quaternion components, w is the scalar part
     */
    float x, y, z, w;

    /**
     * struct construnctor
     * @param x
     * @param y
     * @param z
     * @param w
     */
    public Quaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /**
     * constructs identity Quaternion
     */
    public Quaternion() {
        this(0, 0, 0, 1);
    }

    /**
     * copy constructor
     * @param quat
     */
    public Quaternion(Quaternion quat) {
        this(quat.x, quat.y, quat.z, quat.w);
    }

    /**
     * gets quaternion length
     * @return
     */
    public float len() {
        return (float) Math.sqrt(x * x + y * y + z * z + w * w);
    }

    /**
     * gets square of length
     * @return
     */
    public float len2() {
        return x * x + y * y + z * z + w * w;
    }

    /**
     * sets another quatenion
     * @param other
     */
    public void set(Quaternion other) {
        x = other.x;
        y = other.y;
        z = other.z;
        w = other.w;
    }

    /**
     * sets components
     * @param x
     * @param y
     * @param z
     * @param w
     */
    public void set(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /**
     * creates Quaternion using axis angle algorithm
     * @param axis
     * @param radians
     */
    public void setAxisAngle(Vector3 axis, float radians) {
        // Quaternions store half the rotation angle. For radians = π, f = π/2, so s = 1 and w = 0.
        // The axis should be unit length, otherwise the result is not a unit quaternion.
        float f = 0.5f * radians;
        float s = MathUtils.sin(f);
        this.x = axis.x * s;
        this.y = axis.y * s;
        this.z = axis.z * s;
        this.w = MathUtils.cos(f);
    }

    public void setAxes(Vector3 view, Vector3 right, Vector3 up) {
    }

    /**
     * creates Quaternion that rotates initial direction to dest direction
     * @param initial
     * @param dest
     */
    public void rotationTo(Vector3 initial, Vector3 dest) {
        final Vector3 xUnitVec3 = new Vector3(1.0f, 0.0f, 0.0f);
        final Vector3 yUnitVec3 = new Vector3(0.0f, 1.0f, 0.0f);
        // The ±0.999999 thresholds are compared against a cosine, so both directions are expected
        // to be unit length.
        float dot = Vector3.dot(initial, dest);

        // For opposite directions the cross product of initial and dest vanishes, so a half turn
        // is made about any axis perpendicular to initial. The x axis is tried first. If initial
        // lies along x, that cross product is near zero and the y axis is used instead.
        if (dot < -0.999999) {
            Vector3 tmpvec3 = Vector3.cross(xUnitVec3, initial);
            if (tmpvec3.len() < 0.000001) {
                tmpvec3 = Vector3.cross(yUnitVec3, initial);
            }
            tmpvec3.normalize();
            setAxisAngle(tmpvec3, 3.1415927f);
        } else if (dot > 0.999999) {
            x = 0;
            y = 0;
            z = 0;
            w = 1;
        } else {
            // Taking (cross, 1 + dot) and normalizing gives the half-angle quaternion without
            // trigonometry. For (1,0,0) to (0,1,0) the cross is (0,0,1) and dot is 0, giving
            // (0,0,0.707,0.707), a 90° turn about z.
            Vector3 tmpvec3 = Vector3.cross(initial, dest);

            x = tmpvec3.x;
            y = tmpvec3.y;
            z = tmpvec3.z;
            w = 1 + dot;
            normalize();
        }
    }

    /**
     * adds another quaternion
     * @param other
     */
    public void add(Quaternion other) {
        x += other.x;
        y += other.y;
        z += other.z;
        w += other.w;
    }

    /**
     * scales Quaternion components
     * @param scale
     */
    public void scale(float scale) {
        x *= scale;
        y *= scale;
        z *= scale;
        w *= scale;
    }

    /**
     * multiplies another quaternion
     * @param other
     */
    public void mul(Quaternion other) {
        // Computes this = this * other, so other is applied first when rotating vectors.
        // Temporaries are needed because every new component reads all four old ones.
        float newX = x * other.w + w * other.x + y * other.z - z * other.y;
        float newY = y * other.w + w * other.y + z * other.x - x * other.z;
        float newZ = z * other.w + w * other.z + x * other.y - y * other.x;
        float newW = w * other.w - x * other.x - y * other.y - z * other.z;
        x = newX;
        y = newY;
        z = newZ;
        w = newW;
    }

    /**
     * rotates alond x local axis using specified radians
     * @param radians
     */
    public void rotateX(float radians) {
        radians *= 0.5f; // half angle

        // Same as right-multiplying by (sin h, 0, 0, cos h), so the turn is about the local x
        // axis, not the world one.
        float bx = MathUtils.sin(radians);
        float bw = MathUtils.cos(radians);

        float newX = x * bw + w * bx;
        float newY = y * bw + z * bx;
        float newZ = z * bw - y * bx;
        float newW = w * bw - x * bx;
        x = newX;
        y = newY;
        z = newZ;
        w = newW;
    }

    /**
     * rotates alond y local axis using specified radians
     * @param radians
     */
    public void rotateY(float radians) {
        radians *= 0.5f; // half angle

        // Same as right-multiplying by (0, sin h, 0, cos h), a turn about the local y axis.
        float by = MathUtils.sin(radians);
        float bw = MathUtils.cos(radians);

        float newX = x * bw - z * by;
        float newY = y * bw + w * by;
        float newZ = z * bw + x * by;
        float newW = w * bw - y * by;
        x = newX;
        y = newY;
        z = newZ;
        w = newW;

    }

    /**
     * rotates alond z local axis using specified radians
     * @param radians
     */
    public void rotateZ(float radians) {
        radians *= 0.5f; // half angle

        // Same as right-multiplying by (0, 0, sin h, cos h), a turn about the local z axis.
        float bz = MathUtils.sin(radians);
        float bw = MathUtils.cos(radians);

        float newX = x * bw + y * bz;
        float newY = y * bw - x * bz;
        float newZ = z * bw + w * bz;
        float newW = w * bw - z * bz;
        x = newX;
        y = newY;
        z = newZ;
        w = newW;

    }

    /**
     * linear interpolation between two Quaternions
     * @param b
     * @param t
     */
    public void lerp(Quaternion b, float t) {
        // Works component by component, so the result is generally not unit length and needs
        // normalize() before use as a rotation.
        x = x + ((b.x - x) * t);
        y = y + ((b.y - y) * t);
        z = z + ((b.z - z) * t);
        w = w + ((b.w - w) * t);
    }

    /**
     * spherical linear interpolation between two Quaternions
     * @param b
     * @param t
     */
    public void slerp(Quaternion b, float t) {
        float scale0, scale1;

        // calc cosine
        float cosom = x * b.x + y * b.y + z * b.z + w * b.w;

        // adjust signs (if necessary)
        if (cosom < 0.0) {
            // q and -q describe the same rotation, so flipping b makes the interpolation take the
            // shorter arc.
            cosom = -cosom;
            b.x = -b.x;
            b.y = -b.y;
            b.z = -b.z;
            b.w = -b.w;
        }

        // calculate coefficients
        if ((1.0 - cosom) > 0.000001) {
            // standard case (slerp)
            float omega = (float) Math.acos(cosom);
            // sinom is non-zero here because cosom stays below 1 - 0.000001.
            float sinom = MathUtils.sin(omega);
            scale0 = MathUtils.sin((1.0f - t) * omega) / sinom;
            scale1 = MathUtils.sin(t * omega) / sinom;
        } else {
            // "from" and "to" quaternions are very close
            //  ... so we can do a linear interpolation
            scale0 = 1.0f - t;
            scale1 = t;
        }
        // calculate final values
        x = scale0 * x + scale1 * b.x;
        y = scale0 * y + scale1 * b.y;
        z = scale0 * z + scale1 * b.z;
        w = scale0 * w + scale1 * b.w;

    }

    /**
     * inverts Quaternion
     */
    public void invert() {
        // For a non-zero quaternion the inverse is the conjugate divided by the squared length. A
        // zero quaternion has no inverse and becomes all zeros.
        float dot = (x * x + y * y + z * z + w * w);
        if (dot == 0) {
            this.x = 0;
            this.y = 0;
            this.z = 0;
            this.w = 0;
            return;
        }
        float invDot = 1f / dot;
        this.x = -x * invDot;
        this.y = -y * invDot;
        this.z = -z * invDot;
        this.w = w * invDot;
    }

    /**
     * conjugates Quaternion
     */
    public void conjugate() {
        // The scalar part w is left as is. For unit quaternions this gives the same result as
        // invert() without the division.
        this.x = -x;
        this.y = -y;
        this.z = -z;
    }

    /**
     * normalizes Quaternion
     */
    public void normalize() {
        float len = (float) Math.sqrt(x * x + y * y + z * z + w * w);
        // A zero quaternion is left unchanged instead of dividing by zero.
        if (len != 0.0f) {
            float linv = 1 / len;
            this.x *= linv;
            this.y *= linv;
            this.z *= linv;
            this.w *= linv;
        }
    }

    /**
     * builds Quaternion from a Vector3
     * @param vector
     * @return
     */
    public static Quaternion fromVector3(Vector3 vector) {
    		// The scalar part is rebuilt so that a vector shorter than 1 yields a unit quaternion
    		// with a non-positive w. For (0.6, 0, 0): 1 - 0.36 = 0.64, so w = -0.8. Math.abs keeps
    		// sqrt real for longer vectors, but the result is then not unit length.
    		return new Quaternion(vector.x, vector.y, vector.z, (float) -Math.sqrt(Math.abs(1.0 - vector.x * vector.x - vector.y * vector.y - vector.z * vector.z)));
    }

    /**
     * gets Quaternion dot
     * @param one
     * @param other
     * @return
     */
    public static float dot(Quaternion one, Quaternion other)
    {
        // For unit quaternions the absolute value is the cosine of half the angle between the two
        // rotations.
        return one.x * other.x + one.y * other.y + one.z * other.z + one.w * other.w;
    }
}
