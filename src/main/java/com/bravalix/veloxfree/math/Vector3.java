/*
 * Mutable 3D float vector whose methods update the receiver or an argument in place, with no new
 * objects per call. Static scratch vectors support reflect and rotatez, and rotatez passes its
 * work to Vector2.rotate.
 */
package com.bravalix.veloxfree.math;

import android.util.FloatMath;

import com.bravalix.veloxfree.arch.Globals;

public class Vector3
{
	/**
	 * These constants are public, mutable statics. Any in-place operation on one changes it for
	 * every user.
	 */
	public static Vector3							Zero = new Vector3( 0, 0, 0 );
	public static Vector3							One = new Vector3( 1, 1, 1 );
	public static Vector3							OneX = new Vector3( 1, 0, 0 );
	public static Vector3							OneY = new Vector3( 0, 1, 0 );
	public static Vector3							OneZ = new Vector3( 0, 0, 1 );
	public static Vector3							MinusOneX = new Vector3( -1, 0, 0 );
	public static Vector3							MinusOneY = new Vector3( 0, -1, 0 );
	public static Vector3							MinusOneZ = new Vector3( 0, 0, -1 );
	
	/**
	 * Static scratch objects shared by all instances: dummy is used by reflect, and v2 by rotatez.
	 */
	static Vector3 dummy = new Vector3();
	static Vector2 v2 = new Vector2();
	
	
	public float										vx, vy, vz;

	public Vector3()
	{}

	public Vector3( float x, float y, float z )
	{
		vx = x;
		vy = y;
		vz = z;
	}

	public void set(float x, float y, float z)
	{
		vx = x;
		vy = y;
		vz = z;
	}

	public void clamp01()
	{
		if( vx < 0.f ) vx = 0.f;
		if( vy < 0.f ) vy = 0.f;
		if( vz < 0.f ) vz = 0.f;
		if( vx > 1.f ) vx = 1.f;
		if( vy > 1.f ) vy = 1.f;
		if( vz > 1.f ) vz = 1.f;
	}

	/**
	 * The lower bound is applied first. If min exceeds max, every component ends up at max.
	 */
	public void clampMinMax( float min, float max )
	{
		if( vx < min ) vx = min;
		if( vy < min ) vy = min;
		if( vz < min ) vz = min;
		if( vx > max ) vx = max;
		if( vy > max ) vy = max;
		if( vz > max ) vz = max;
	}

	public void clampMinMax( Vector3 min, Vector3 max )
	{
		if( vx < min.vx ) vx = min.vx;
		if( vy < min.vy ) vy = min.vy;
		if( vz < min.vz ) vz = min.vz;
		if( vx > max.vx ) vx = max.vx;
		if( vy > max.vy ) vy = max.vy;
		if( vz > max.vz ) vz = max.vz;
	}

	/**
	 * Swaps per component so that v1 holds the minima and v2 the maxima. Example: v1 (3,1,5) and
	 * v2 (2,4,0) become (2,1,0) and (3,4,5).
	 */
	public static void makeSureEachComponentOfV1IsLessThanV2( Vector3 v1, Vector3 v2 )
	{
		float d;
		if( v1.vx > v2.vx )
		{
			d = v1.vx;
			v1.vx = v2.vx;
			v2.vx = d;
		}

		if( v1.vy > v2.vy )
		{
			d = v1.vy;
			v1.vy = v2.vy;
			v2.vy = d;
		}

		if( v1.vz > v2.vz )
		{
			d = v1.vz;
			v1.vz = v2.vz;
			v2.vz = d;
		}
	}

	public void zero()
	{
		vx = 0;
		vy = 0;
		vz = 0;
	}

	public float x()
	{
		return vx;
	}

	public float y()
	{
		return vy;
	}

	public float z()
	{
		return vz;
	}

	public void copy( Vector3 a )
	{
		vx = a.vx;
		vy = a.vy;
		vz = a.vz;
	}

	public void scale( float s )
	{
		vx *= s;
		vy *= s;
		vz *= s;
	}

	public void add( Vector3 a, Vector3 b )
	{
		vx = a.vx + b.vx;
		vy = a.vy + b.vy;
		vz = a.vz + b.vz;
	}

	public static void addScaled( Vector3 a, float s, Vector3 b )
	{
		a.vx += s * b.vx;
		a.vy += s * b.vy;
		a.vz += s * b.vz;
	}

	/**
	 * Adds s times (b - c) to a. Example: a=(0,0,0), s=2, b=(3,1,0), c=(1,1,0) gives (4,0,0).
	 */
	public static void addScaledDifference( Vector3 a, float s, Vector3 b, Vector3 c )
	{
		a.vx += s * (b.vx - c.vx);
		a.vy += s * (b.vy - c.vy);
		a.vz += s * (b.vz - c.vz);
	}

	public void add( float x, float y, float z )
	{
		vx += x;
		vy += y;
		vz += z;
	}

	public void sub( Vector3 a, Vector3 b )
	{
		vx = a.vx - b.vx;
		vy = a.vy - b.vy;
		vz = a.vz - b.vz;
	}

	public float length()
	{
		return FloatMath.sqrt( vx * vx + vy * vy + vz * vz );
	}

	public float length_sqr()
	{
		return vx * vx + vy * vy + vz * vz;
	}

	/**
	 * A zero-length vector gives an infinite scale, and every component becomes NaN.
	 */
	public void normalize()
	{
		float length = FloatMath.sqrt( vx * vx + vy * vy + vz * vz );
		float l = 1.f / length;
		vx *= l;
		vy *= l;
		vz *= l;
	}

	public void mul( Vector3 v )
	{
		vx *= v.vx;
		vy *= v.vy;
		vz *= v.vz;
	}

	/**
	 * Rotates only x and y about (dx, dy) in degrees, through the shared Vector2 scratch. The z
	 * component is kept.
	 */
	public void rotatez( float angle, float dx, float dy )
	{
		v2.set(vx,vy);
		v2.rotate( angle, dx, dy );
		vx = v2.vx;
		vy = v2.vy;
	}

	public void rotatez( float angle )
	{
		rotatez( angle, 0, 0 );
	}

	public float dot( Vector3 a )
	{
		return vx * a.vx + vy * a.vy + vz * a.vz;
	}

	/**
	 * Components are written one at a time from a and b, so the receiver must be neither a nor b.
	 */
	public void cross( Vector3 a, Vector3 b )
	{
		vx = a.vy * b.vz - a.vz * b.vy;
		vy = a.vz * b.vx - a.vx * b.vz;
		vz = a.vx * b.vy - a.vy * b.vx;
	}

	public void output()
	{
	}

	public void output( String s )
	{
		Globals.debug( "Vector3-" + s + " = (" + vx + ":" + vy + ":" + vz );
	}

	/**
	 * Writes into V, and the receiver is neither read nor changed. V becomes V - 2(n·V)n, a mirror
	 * about the plane when n has unit length.
	 */
	public void reflect( Vector3 V, Vector3 n )
	{
		float ndotV;

		ndotV = n.dot( V );
		dummy.copy(n);
		dummy.scale( 2.0f * ndotV );
		V.sub(V, dummy);
	}

	/**
	 * Compares squared magnitudes and zeroes two components, keeping the smallest non-zero one.
	 * Example: (2,-1,3) gives (0,-1,0), and (0,3,2) gives (0,0,2).
	 */
	public void leaveSmallestAbsComponentNotZero()
	{
		float x = vx*vx;
		float y = vy*vy;
		float z = vz*vz;

		if( x==0 )
		{
			if( y > z && z != 0 )	vy = 0;
			else					vz = 0;
		}
		else if( y==0 )
		{
			if( z > x && x != 0 )	vz = 0;
			else					vx = 0;
		}
		else if( z==0 )
		{
			if( x > y && y != 0 )	vx = 0;
			else					vy = 0;
		}
		else if( x>=y )
		{
			vx = 0;
			if( y > z )	vy = 0;
			else		vz = 0;
		}
		else if( y>=z )
		{
			vy = 0;
			if( z > x )	vz = 0;
			else		vx = 0;
		}
		else if( z>=x )
		{
			vz = 0;
			if( x > y )	vx = 0;
			else		vy = 0;
		}
	}
}
