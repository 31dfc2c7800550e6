/*
 * Holds one mutable public static, referenceWidth, which starts at 800.
 */
package com.bravalix.veloxfree.menu;

public final class GameConstants
{

    public static int referenceWidth = 800;

    public GameConstants()
    {
    }
}
