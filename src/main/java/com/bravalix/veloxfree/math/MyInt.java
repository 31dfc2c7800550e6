/*
 * Holds one mutable int; get and set read and write the public field i.
 */
package com.bravalix.veloxfree.math;

public final class MyInt {
    public int i = 0;

    public MyInt(int i) {
        this.i = i;
    }

    public int get() {
        return i;
    }

    public void set(int i) {
        this.i = i;
    }
}
