/*
 * Maps an angle to one of four shared objects that rotate a point by a quarter-turn multiple.
 * Callers get one from getRotationFunction and call rotate, and subclasses override the no-op base
 * methods.
 */
package com.bravalix.veloxfree.math;

public class FastRotation2D{
	public void rotate(Vector2 v2){}
	public void rotate(Vector2 v2, float size){}
	
	
	
	public static FastRotation2D getRotationFunction( float anglef )
	{
		int angle = (int)anglef;
		// The cast truncates, so 90.7 selects 90. A negative result keeps its sign, so -90 matches
		// no case and gets the identity.
		angle = angle % 360;
		return (angle == 90) 	? FastRotation2D_90.getInstance() : 
				(angle == 180) 	? FastRotation2D_180.getInstance() : 
					(angle == 270) 	? FastRotation2D_270.getInstance() : FastRotation2D_0.getInstance();
	}
	
}
