/*
 * Applies a quarter-turn rotation to a 3D vector about one axis. It copies the two components that
 * axis rotates into a 2D scratch vector, runs the FastRotation2D chosen at construction, and
 * writes them back. The third component is untouched.
 */
package com.bravalix.veloxfree.math;

public class FastRotation3D
{
	public static final int zAxis = 0;
	public static final int xAxis = 1;
	public static final int yAxis = 2;	
	
	/**
	 * Scratch vector shared by every instance. Each rotate call fills it and reads it back before
	 * returning, so calls must not overlap.
	 */
	static Vector2 v2D = new Vector2();
	FastRotation2D rotate2D;
	boolean angleZero;
	int axis;
	
	
	
	
	
	
	public FastRotation3D( int axis_, float angle )
	{
		rotate2D	= FastRotation2D.getRotationFunction( angle );
		// The test uses the raw float, so 360 does not skip work here. It still runs the identity
		// function, with the same result.
		angleZero	= (angle == 0);			
		axis 		= axis_;
	}
	
	
	
	
	
	
	public void rotate( Vector3 v3 )
	{
		if( angleZero ) return;
		
		// Each axis constant picks the component pair in the plane around that axis. An axis value
		// other than 0, 1 or 2 leaves v3 unchanged.
		switch( axis )
		{
			case zAxis :
				v2D.vx = v3.vx;
				v2D.vy = v3.vy;
				rotate2D.rotate( v2D );
				v3.vx = v2D.vx;
				v3.vy = v2D.vy;
				break;
				
			case xAxis :
				v2D.vx = v3.vy;
				v2D.vy = v3.vz;
				rotate2D.rotate( v2D );
				v3.vy = v2D.vx;
				v3.vz = v2D.vy;
				break;
				
			case yAxis :
				v2D.vx = v3.vx;
				v2D.vy = v3.vz;
				rotate2D.rotate( v2D );
				v3.vx = v2D.vx;
				v3.vz = v2D.vy;
				break;
				
			default :
				break;
		}
	}
	
	
	
	
	
	
	/**
	 * Same as rotate(Vector3), but the mirroring inside the 2D rotation uses size instead of 1,
	 * for a square of that side.
	 */
	public void rotate( Vector3 v3 , float size)
	{
		if( angleZero ) return;
		
		switch( axis )
		{
			case zAxis :
				v2D.set( v3.vx , v3.vy );
				rotate2D.rotate( v2D , size );
				v3.vx = v2D.vx;
				v3.vy = v2D.vy;
				break;
				
			case xAxis :
				v2D.set(v3.vy , v3.vz );
				rotate2D.rotate( v2D , size);
				v3.vy = v2D.vx;
				v3.vz = v2D.vy;
				break;
				
			case yAxis :
				v2D.set(v3.vx , v3.vz );
				rotate2D.rotate( v2D , size );
				v3.vx = v2D.vx;
				v3.vz = v2D.vy;
				break;
				
			default :
				break;
		}
	}
}
