/*
 * Integer 3D vector with value equality and hashing, for use as a map or set key, plus copy, add
 * and conversion to Vector3.
 */
package com.bravalix.veloxfree.math;

import com.bravalix.veloxfree.arch.Globals;

public class Vector3Int
{
	public int									x, y, z;
	static Vector3Int							dummy = new Vector3Int();

	public Vector3Int()
	{
	}

	public Vector3Int( int ix, int iy, int iz )
	{
		x = ix;
		y = iy;
		z = iz;
	}

	/**
	 * Converting int to float loses exactness for magnitudes above 2^24.
	 */
	public void toFloat( Vector3 v )
	{
		v.vx = x;
		v.vy = y;
		v.vz = z;
	}

	@Override
	public boolean equals( Object o )
	{
		if( !(o instanceof Vector3Int) ) return false;
		// The argument is stored in the static dummy shared by all instances before its fields are
		// compared.
		dummy = (Vector3Int) o;
		return (x == dummy.x && y == dummy.y && z == dummy.z);
	}

	@Override
	public int hashCode()
	{
		// Mixes the fields with multiplier 31, and int overflow wraps. Example: (1,2,3) gives
		// (31+2)*31+3 = 1026. Equal vectors hash equally.
		return (x * 31 + y) * 31 + z;
	}

	public void copy( Vector3Int v )
	{
		x = v.x;
		y = v.y;
		z = v.z;
	}

	public void add( Vector3Int v )
	{
		x += v.x;
		y += v.y;
		z += v.z;
	}

	public void output()
	{
		Globals.debug( "Vector3Int : " + x + "/" + y + "/" + z );
	}
}
