/*
 * Mutable three-float vector with in-place arithmetic, clamping and length helpers. Most methods
 * overwrite this object's fields, and the static helpers modify their arguments. dot, length and
 * lengthSquared return values instead of changing anything.
 */
package com.bravalix.veloxfree.rotation;

import android.util.FloatMath;

public final class Vec3 {
    /**
     * These are shared public instances. Writing to their fields changes them for every user, so
     * they must be treated as read-only.
     */
    public static Vec3 ZERO = new Vec3(0.0f, 0.0f, 0.0f);
    public static Vec3 ONE = new Vec3(1.0f, 1.0f, 1.0f);
    public static Vec3 UNIT_X = new Vec3(1.0f, 0.0f, 0.0f);
    public static Vec3 UNIT_Y = new Vec3(0.0f, 1.0f, 0.0f);
    public static Vec3 UNIT_Z = new Vec3(0.0f, 0.0f, 1.0f);
    public static Vec3 NEG_UNIT_X = new Vec3(-1.0f, 0.0f, 0.0f);
    public static Vec3 NEG_UNIT_Y = new Vec3(0.0f, -1.0f, 0.0f);
    public static Vec3 NEG_UNIT_Z = new Vec3(0.0f, 0.0f, -1.0f);
    static Vec3 TEMP = new Vec3();
    static Vec2 tempVec2 = new Vec2();
    public float x;
    public float y;
    public float z;

    public Vec3() {
    }

    public Vec3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Adds direction times factor to target. For example, target (1,1,1) with factor 2 and
     * direction (0,1,0) gives (1,3,1).
     */
    public static void addScaled(Vec3 target, float factor, Vec3 direction) {
        target.x += direction.x * factor;
        target.y += direction.y * factor;
        target.z += factor * direction.z;
    }

    /** Swaps components so that min holds the smaller and max the larger value of each axis. */
    public static void orderComponents(Vec3 min, Vec3 max) {
        // For example, min (3,1,5) and max (2,4,0) become min (2,1,0) and max (3,4,5).
        if (min.x > max.x) {
            float swap = min.x;
            min.x = max.x;
            max.x = swap;
        }
        if (min.y > max.y) {
            float swap = min.y;
            min.y = max.y;
            max.y = swap;
        }
        if (min.z > max.z) {
            float swap = min.z;
            min.z = max.z;
            max.z = swap;
        }
    }

    /**
     * Clamps each component to [0, 1]. NaN fails both comparisons and stays NaN.
     */
    public final void clamp01() {
        if (this.x < 0.0f) {
            this.x = 0.0f;
        }
        if (this.y < 0.0f) {
            this.y = 0.0f;
        }
        if (this.z < 0.0f) {
            this.z = 0.0f;
        }
        if (this.x > 1.0f) {
            this.x = 1.0f;
        }
        if (this.y > 1.0f) {
            this.y = 1.0f;
        }
        if (this.z > 1.0f) {
            this.z = 1.0f;
        }
    }

    public final void scale(float factor) {
        this.x *= factor;
        this.y *= factor;
        this.z *= factor;
    }

    public final void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final void copy(Vec3 other) {
        this.x = other.x;
        this.y = other.y;
        this.z = other.z;
    }

    /**
     * Lower bounds are applied before upper ones. So if min exceeds max on an axis, the result on
     * that axis is max.
     */
    public final void clampBetween(Vec3 min, Vec3 max) {
        if (this.x < min.x) {
            this.x = min.x;
        }
        if (this.y < min.y) {
            this.y = min.y;
        }
        if (this.z < min.z) {
            this.z = min.z;
        }
        if (this.x > max.x) {
            this.x = max.x;
        }
        if (this.y > max.y) {
            this.y = max.y;
        }
        if (this.z > max.z) {
            this.z = max.z;
        }
    }

    public final float dot(Vec3 other) {
        return (this.x * other.x) + (this.y * other.y) + (this.z * other.z);
    }

    /**
     * Keeps each component within [0.001, 0.999]. For example, (-2, 0.5, 1) becomes (0.001, 0.5,
     * 0.999).
     */
    public final void clampEpsilon() {
        if (this.x < 0.001f) {
            this.x = 0.001f;
        }
        if (this.y < 0.001f) {
            this.y = 0.001f;
        }
        if (this.z < 0.001f) {
            this.z = 0.001f;
        }
        if (this.x > 0.999f) {
            this.x = 0.999f;
        }
        if (this.y > 0.999f) {
            this.y = 0.999f;
        }
        if (this.z > 0.999f) {
            this.z = 0.999f;
        }
    }

    public final void add(float dx, float dy, float dz) {
        this.x += dx;
        this.y += dy;
        this.z += dz;
    }

    public final void setZero() {
        this.x = 0.0f;
        this.y = 0.0f;
        this.z = 0.0f;
    }

    public final void setSum(Vec3 first, Vec3 second) {
        this.x = first.x + second.x;
        this.y = first.y + second.y;
        this.z = first.z + second.z;
    }

    public final float length() {
        return FloatMath.sqrt((this.x * this.x) + (this.y * this.y) + (this.z * this.z));
    }

    public final void setDifference(Vec3 first, Vec3 second) {
        this.x = first.x - second.x;
        this.y = first.y - second.y;
        this.z = first.z - second.z;
    }

    /**
     * Skips the square root, so compare it with a squared distance. For example, a vector of
     * length 2 gives 4.
     */
    public final float lengthSquared() {
        return (this.x * this.x) + (this.y * this.y) + (this.z * this.z);
    }

    /**
     * Right-handed cross product, so UNIT_X crossed with UNIT_Y gives (0,0,1). Neither argument
     * may be this object, because x is overwritten before the y and z lines read it.
     */
    public final void setCross(Vec3 left, Vec3 right) {
        this.x = (left.y * right.z) - (left.z * right.y);
        this.y = (left.z * right.x) - (left.x * right.z);
        this.z = (left.x * right.y) - (left.y * right.x);
    }

    /**
     * Divides each component by the length. For example, (3,0,4) becomes (0.6,0,0.8). A zero
     * vector yields NaN in every component, because 1/0 is infinity and 0 times infinity is NaN.
     */
    public final void normalize() {
        float invLength = 1.0f / FloatMath.sqrt((this.x * this.x) + (this.y * this.y) + (this.z * this.z));
        this.x *= invLength;
        this.y *= invLength;
        this.z = invLength * this.z;
    }
}
