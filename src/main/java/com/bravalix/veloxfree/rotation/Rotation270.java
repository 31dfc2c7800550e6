/*
 * Three-quarter-turn UvRotation with one lazily created shared instance. apply works within the
 * unit square, while applyInverse rotates about the origin.
 */
package com.bravalix.veloxfree.rotation;

public final class Rotation270 extends UvRotation {
    private static Rotation270 instance = null;

    public static Rotation270 getInstance() {
        if (instance == null) {
            instance = new Rotation270();
        }
        return instance;
    }

    @Override
    public final void apply(Vec2 uv) {
        // For example, (0.2, 0.7) becomes (0.7, 0.8), while applyInverse gives (0.7, -0.2). oldU
        // is saved because u is overwritten first.
        float oldU = uv.u;
        uv.u = uv.v;
        uv.v = 1.0f - oldU;
    }

    @Override
    public final void applyInverse(Vec2 uv) {
        float oldU = uv.u;
        uv.u = uv.v;
        uv.v = 0.0f - oldU;
    }
}
