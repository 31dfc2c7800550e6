/*
 * Plain light holder that starts deactivated and white, at (5, 5, 3), with radius -1.
 */
package com.bravalix.veloxfree.graphics;

import com.bravalix.veloxfree.math.Vector3;

public class Light {

	public boolean activated;
	public Color color;
	public Vector3 position;

	public float radius;

	public Light() {
		activated = false;
		color = new Color( 1.0f, 1.0f, 1.0f, 1.0f );
		position = new Vector3(5.0f, 5.0f, 3.0f);
		radius = -1.0f;
	}

}
