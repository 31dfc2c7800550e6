/*
 * Half-turn inside a square whose side is 1 by default, or size: each coordinate is mirrored
 * across the square, and getInstance returns one shared object.
 */
package com.bravalix.veloxfree.math;

public class FastRotation2D_180 extends FastRotation2D
{
	private static FastRotation2D_180 instance = null;
	
	@Override
	public void rotate(Vector2 v2){
		// Example: (0.2, 0.7) becomes (0.8, 0.3).
		v2.vx = 1.0f - v2.vx;
		v2.vy = 1.0f - v2.vy;
	}
	@Override
	public void rotate(Vector2 v2 , float size){
		v2.vx = size - v2.vx;
		v2.vy =  size - v2.vy;
	}


	public static FastRotation2D_180 getInstance() {
		if( instance == null ) instance = new FastRotation2D_180();
		return instance;
	}	
}
