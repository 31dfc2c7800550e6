/*
 * Half-turn UvRotation with one lazily created shared instance. apply mirrors both coordinates
 * within the unit square, while applyInverse negates them.
 */
package com.bravalix.veloxfree.rotation;

public final class Rotation180 extends UvRotation {
    private static Rotation180 instance = null;

    public static Rotation180 getInstance() {
        if (instance == null) {
            instance = new Rotation180();
        }
        return instance;
    }

    @Override
    public final void apply(Vec2 uv) {
        // For example, (0.2, 0.7) becomes (0.8, 0.3), while applyInverse turns it into (-0.2,
        // -0.7).
        uv.u = 1.0f - uv.u;
        uv.v = 1.0f - uv.v;
    }

    @Override
    public final void applyInverse(Vec2 uv) {
        uv.u = 0.0f - uv.u;
        uv.v = 0.0f - uv.v;
    }
}
