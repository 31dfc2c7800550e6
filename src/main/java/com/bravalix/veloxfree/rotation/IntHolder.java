package com.bravalix.veloxfree.rotation;

/**
 * Holds one public, mutable int. Everyone holding the same instance sees each other's writes.
 */
public final class IntHolder {
    public int value = 0;

    public IntHolder(int value) {
        this.value = value;
    }
}
