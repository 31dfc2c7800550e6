/*
 * Mutable 2D float point with in-place set, copy, and rotation about an arbitrary centre given in
 * degrees.
 */
package com.bravalix.veloxfree.math;

public class Vector2
{
	public float					vx, vy;

	public Vector2()
	{}

	public Vector2( float x, float y )
	{
		vx = x;
		vy = y;
	}

	public void copy( Vector2 v )
	{
		vx = v.vx;
		vy = v.vy;
	}

	public void set( float x, float y )
	{
		vx = x;
		vy = y;
	}

	/**
	 * The angle is in degrees and turns counter-clockwise about (root_x, root_y): translate there,
	 * rotate, translate back. Example: (2,1) by 90 about (1,1) gives about (1,2).
	 */
	public void rotate( float angle, float root_x, float root_y )
	{
		vx -= root_x;
		vy -= root_y;

		// The new x is held in dummy_x so that vy below is still computed from the old vx.
		float dummy_x = (float) (Math.cos( angle / 180 * Math.PI ) * (double) vx - Math.sin( angle / 180 * Math.PI )
						* (double) vy);
		vy = (float) (Math.sin( angle / 180 * Math.PI ) * (double) vx + Math.cos( angle / 180 * Math.PI ) * (double) vy);
		vx = dummy_x;

		vx += root_x;
		vy += root_y;

	}

	public float x()
	{
		return vx;
	}

	public float y()
	{
		return vy;
	}
}
