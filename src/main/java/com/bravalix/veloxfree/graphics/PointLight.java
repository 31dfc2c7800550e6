package com.bravalix.veloxfree.graphics;

import com.bravalix.veloxfree.rotation.Vec3;

/**
 * A simple point light structure.
 */
public final class PointLight {
	/**
	 * Set this to true if the light is used.
	 */
	public boolean enabled = false;
	public Color color = new Color(1, 1, 1, 1);
	public Vec3 position = new Vec3(5, 5, 3);
	/**
	 * A negative radius makes shade() light at any distance with no falloff. A radius of 0 never
	 * lights.
	 */
	public float radius = -1;// No radius
}
