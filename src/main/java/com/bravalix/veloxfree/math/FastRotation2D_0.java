/*
 * Identity member of the quarter-turn family: both rotate overloads leave the vector unchanged,
 * and getInstance lazily creates the one shared object.
 */
package com.bravalix.veloxfree.math;

public class FastRotation2D_0 extends FastRotation2D
{
	private static FastRotation2D_0 instance = null;
	
	@Override
	public void rotate(Vector2 v2){
	}
	@Override
	public void rotate(Vector2 v2, float size){
	}


	public static FastRotation2D_0 getInstance() {
		if( instance == null ) instance = new FastRotation2D_0();
		return instance;
	}		
}
