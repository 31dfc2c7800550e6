/*
 * Quarter-turn UvRotation with one lazily created shared instance. apply works within the unit
 * square, while applyInverse rotates about the origin.
 */
package com.bravalix.veloxfree.rotation;

public final class Rotation90 extends UvRotation {
    private static Rotation90 instance = null;

    public static Rotation90 getInstance() {
        if (instance == null) {
            instance = new Rotation90();
        }
        return instance;
    }

    @Override
    public final void apply(Vec2 uv) {
        // For example, (0.2, 0.7) becomes (0.3, 0.2), while applyInverse gives (-0.7, 0.2). oldU
        // keeps u from before it is overwritten.
        float oldU = uv.u;
        uv.u = 1.0f - uv.v;
        uv.v = oldU;
    }

    @Override
    public final void applyInverse(Vec2 uv) {
        float oldU = uv.u;
        uv.u = 0.0f - uv.v;
        uv.v = oldU;
    }
}
