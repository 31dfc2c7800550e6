/*
 * Mutable u/v float pair that the rotations rewrite in place.
 */
package com.bravalix.veloxfree.rotation;

public final class Vec2 {
    public float u;
    public float v;

    public final void set(float u, float v) {
        this.u = u;
        this.v = v;
    }
}
