/*
 * Rotates one coordinate pair of a 3D point in place, using the UvRotation that forAngle picks for
 * the angle. The plane code selects the pair: 0 is x/y, 1 is y/z and 2 is x/z. Any other code
 * leaves the point unchanged. applyTo uses the rotation's apply method and applyInverseTo uses its
 * applyInverse method.
 */
package com.bravalix.veloxfree.rotation;

public final class PlaneRotator {
    /**
     * One scratch pair is shared by every instance, so calls from different threads must not
     * overlap.
     */
    static Vec2 scratch = new Vec2();
    UvRotation rotation;
    boolean identity;
    int plane;

    public PlaneRotator(int plane, float angle) {
        this.rotation = UvRotation.forAngle(angle);
        // Only an angle of exactly 0 skips the work. Angles such as 360 or 45 still run the
        // rotation, which forAngle maps to the identity.
        this.identity = angle == 0.0f;
        this.plane = plane;
    }

    public final void applyTo(Vec3 point) {
        if (!this.identity) {
            switch (this.plane) {
                case 0:
                    // For example, plane 0 at 90 degrees turns (x, y) = (0.2, 0.7) into (0.3,
                    // 0.2), and z is untouched.
                    scratch.u = point.x;
                    scratch.v = point.y;
                    this.rotation.apply(scratch);
                    point.x = scratch.u;
                    point.y = scratch.v;
                    return;
                case 1:
                    scratch.u = point.y;
                    scratch.v = point.z;
                    this.rotation.apply(scratch);
                    point.y = scratch.u;
                    point.z = scratch.v;
                    return;
                case 2:
                    scratch.u = point.x;
                    scratch.v = point.z;
                    this.rotation.apply(scratch);
                    point.x = scratch.u;
                    point.z = scratch.v;
                    return;
                default:
                    return;
            }
        }
    }

    public final void applyInverseTo(Vec3 point) {
        if (!this.identity) {
            switch (this.plane) {
                case 0:
                    // Uses the same pairs as applyTo. For example, plane 1 at 90 degrees turns (y,
                    // z) = (0.2, 0.7) into (-0.7, 0.2).
                    scratch.set(point.x, point.y);
                    this.rotation.applyInverse(scratch);
                    point.x = scratch.u;
                    point.y = scratch.v;
                    return;
                case 1:
                    scratch.set(point.y, point.z);
                    this.rotation.applyInverse(scratch);
                    point.y = scratch.u;
                    point.z = scratch.v;
                    return;
                case 2:
                    scratch.set(point.x, point.z);
                    this.rotation.applyInverse(scratch);
                    point.x = scratch.u;
                    point.z = scratch.v;
                    return;
                default:
                    return;
            }
        }
    }
}
