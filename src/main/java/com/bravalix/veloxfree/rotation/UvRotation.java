/*
 * Base rotation whose methods leave the pair unchanged. forAngle returns shared subclass instances
 * for quarter turns.
 */
package com.bravalix.veloxfree.rotation;

public class UvRotation {
    public static UvRotation forAngle(float angle) {
        // The cast drops fractions and % keeps the sign. So 450.5 gives 90, but -90 stays -90 and,
        // like 45, gets the identity.
        int degrees = ((int) angle) % 360;
        if (degrees == 90) {
            return Rotation90.getInstance();
        }
        if (degrees == 180) {
            return Rotation180.getInstance();
        }
        if (degrees == 270) {
            return Rotation270.getInstance();
        }
        return IdentityRotation.getInstance();
    }

    public void apply(Vec2 uv) {
    }

    public void applyInverse(Vec2 uv) {
    }
}
