/*
 * Quarter-turn inside a square of side 1 or size: the mirrored old y becomes x and the old x
 * becomes y. Applying it undoes the 270 case.
 */
package com.bravalix.veloxfree.math;

public class FastRotation2D_90 extends FastRotation2D
{
	private static FastRotation2D_90 instance = null;
	
	@Override
	public void rotate(Vector2 v2){
		// The old x is saved before vx changes. Example: (0.2, 0.7) becomes (0.3, 0.2), and the
		// 270 case maps that back.
		float dummy = v2.vx;
		v2.vx = 1.0f - v2.vy;
		v2.vy = dummy;
	}
	@Override
	public void rotate(Vector2 v2, float size){
		float dummy = v2.vx;
		v2.vx =  size - v2.vy ;
		v2.vy =  dummy;
	
	}


	public static FastRotation2D_90 getInstance() {
		if( instance == null ) instance = new FastRotation2D_90();
		return instance;
	}
}
