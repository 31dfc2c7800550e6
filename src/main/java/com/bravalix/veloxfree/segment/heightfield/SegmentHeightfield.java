/*
 * Combines a list of Heightfield layers in insertion order into one height function over unit
 * segment coordinates and takes normals from forward differences. getForce turns a point into a
 * push-back vector: outside the unit square it pushes away from the clamped surface point, and
 * inside it searches iteratively for the nearest heightfield point. The working vectors are static
 * and shared by all instances. The returned vector is one of them or the instance's normal, so
 * callers must copy it before the next call.
 */
package com.bravalix.veloxfree.segment.heightfield;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.math.Vector2;
import com.bravalix.veloxfree.math.Vector3;
import com.bravalix.veloxfree.segment.Segment;
import com.bravalix.veloxfree.segment.contour.SegmentContour;

import java.util.ArrayList;

public class SegmentHeightfield
{
	public Segment accordingSegment;
	private ArrayList<Heightfield> list_hf = new ArrayList<Heightfield>();
	
	static Vector3 xs = new Vector3();
	static Vector3 ys = new Vector3();
	static Vector3 dummy = new Vector3();
	static Vector3 dummyNormal = new Vector3();
	static Vector3 posOnHeightfield = new Vector3();
	private static Vector3 borderForce = new Vector3();
	private static Vector3 v01TranslatedZ = new Vector3();
	static Vector3 clamp_vec = new Vector3();
	static Vector3 force_direction = new Vector3();
	
	
	/**
	 * Also used as getForce's return value, both when there are no layers and for the inside case.
	 */
	Vector3	normal;
	
	
	
	
	public	ArrayList<Heightfield> getHeightfieldList() { return list_hf; }
	public void addHeightfield( Heightfield hf )
	{
		list_hf.add( hf );
	}
	public void removeLastHeightfield()
	{
		// On an empty list, ArrayList.remove(-1) throws IndexOutOfBoundsException.
		list_hf.remove( list_hf.size() - 1 );
	}
	public boolean exists()
	{
		return list_hf.size() != 0;
	}
	
	public
	SegmentHeightfield()
	{
		normal = new Vector3();
	}
	
	
	public float
	getHeight( float x, float y )
	{
		// Layer order matters because the height starts at 0. ADD 2 followed by MUL 3 yields 6,
		// while MUL 3 first yields 0 and then 2.
		float height = 0;
		int listSize = list_hf.size();
		for( int i = 0; i < listSize; i++ )
		{
			Heightfield hf = list_hf.get( i );
			switch( hf.addOrMulOrHeightChangeType )
			{
			case Heightfield.ADD:	 height += hf.getHeight( x, y ); break;
			case Heightfield.MUL:	 height *= hf.getHeight( x, y ); break;
			case Heightfield.HEIGHT: height  = hf.getHeight( height, y ); break;
			}
		}
		return height;
	}

	/**
	 * Forward differences with step h; dxdh and dydh divide by h to give slopes.
	 */
	private final	float	dx(float x0,float y0,float h) { return getHeight(x0+h,y0)-getHeight(x0,y0); }
	private final	float	dy(float x0,float y0,float h) { return getHeight(x0,y0+h)-getHeight(x0,y0); }
	public float	dxdh(float x0,float y0,float h) { return dx(x0,y0,h)/h; }
	public float	dydh(float x0,float y0,float h) { return dy(x0,y0,h)/h; }
	
	public void
	get_normal( Vector3 		n,
			  float 		x0,
			  float 		y0,
			  float 		h,
			  Vector2		gradientDxDy )
	{
		// The tangents along x and y get their rise from the differences plus the extra gradient
		// times h. Their cross product (-a*h, -b*h, h*h) has a positive z whenever h > 0.
		xs.set( h,		0,	dx( x0,y0,h ) + gradientDxDy.vx * h );
		ys.set( 0,		h,	dy( x0,y0,h ) + gradientDxDy.vy * h );
		n.cross( xs, ys );
		n.normalize();
	}


	
	
	
	
	
	
	
	
	public Vector3
	getForce( Vector3 v01, float dist, Vector2 gradientDxDy )
	{
		if( !exists() )
		{
			// With no layers the result is a zero vector, so nothing is pushed.
			normal.zero();
			return normal;
		}
		
    	// On curved contours, a point outside the contour gets no force from the heightfield.
    	if( (accordingSegment.contour.ContourType == SegmentContour.CURVE)
    	 && !(accordingSegment.contour.checkInContour( v01.vx, v01.vy ))
    	 )
    	{
			dummy.zero();
    		return dummy;
    	}
		
		// check if outside and adjust force
		dummy.copy( v01 );
		// Outside the unit square, x and y are clamped while z is kept, and the force points from
		// that clamped surface point to the input point.
		if( dummy.vx < 0 || dummy.vx > 1 ||
			dummy.vy < 0 || dummy.vy > 1
		)
		{
			clamp_vec.copy( dummy );
			float z = clamp_vec.vz;
			clamp_vec.clamp01();
			clamp_vec.vz = z;
			
			// Adjust shape properties before clamp_vec
			float shapeHeight = accordingSegment.shape.getHeight( clamp_vec );
			// Add heightfield and shape together
			float height = getHeight( clamp_vec.vx, clamp_vec.vy ) + shapeHeight;
			// Non-column segments snap z onto the surface. Columns only cap z at the top, so a
			// point beside a column keeps its own height.
			if( !accordingSegment.contour.isColumn )
			{
				clamp_vec.vz = height;
			}else{
				if( clamp_vec.vz > height )	// For the column this is the top (e.g. the height)
					clamp_vec.vz = height;
			}
			
			
			force_direction.sub( dummy, clamp_vec );
			float distance = force_direction.length();
			
			float collisionForceDist = Globals.collisionForceDist;

			// Rescale distance -> force
			if( distance < collisionForceDist )
				force_direction.scale( 1.0f/distance * (collisionForceDist - distance) );
			else	// inside -> no force
				force_direction.zero();
			
			return force_direction;
		}
		

		// check if below specific height -> if so return special force
		v01TranslatedZ.copy( v01 );
		//Adjust shape properties before v01TranslatedZ
		
		float shapeHeight = accordingSegment.shape.getHeight( v01 );
		// Subtracting the shape height leaves the point relative to the heightfield layers alone.
		v01TranslatedZ.vz -= shapeHeight;
		get_normal( normal, v01TranslatedZ.vx, v01TranslatedZ.vy, Globals.heightfieldDxForDifferentiation, gradientDxDy );
		int iterations = Globals.heightfieldNormalSearchIterations;
		posOnHeightfield.copy( v01TranslatedZ );
		// Each iteration reads the height under the current estimate and takes the distance to it.
		// It then places the estimate that distance from the original point along the current
		// normal, on the side given by the dot test, and recomputes the normal there.
		for( int i = 0; i < iterations; i++ )
		{
    		posOnHeightfield.vz = getHeight( posOnHeightfield.vx, posOnHeightfield.vy );
    		dummy.sub( v01TranslatedZ, posOnHeightfield );
    		float distanceHeightfield = dummy.length();
    		dummyNormal.copy( normal );
    		dummyNormal.scale( distanceHeightfield );
    		if( dummy.dot( dummyNormal ) > 0 )
    		{
    			posOnHeightfield.sub( v01TranslatedZ, dummyNormal );
    		}else
    		{
    			posOnHeightfield.add( v01TranslatedZ, dummyNormal );
    		}
    		get_normal( normal, posOnHeightfield.vx, posOnHeightfield.vy, Globals.heightfieldDxForDifferentiation, gradientDxDy );
		}
		
		dummy.sub( v01TranslatedZ, posOnHeightfield );
		float distance = dummy.length();
		get_normal( normal, posOnHeightfield.vx, posOnHeightfield.vy, Globals.heightfieldDxForDifferentiation, gradientDxDy );
		
		// The depth is dist minus the found distance, kept within 0..dist; dist 0.5 and distance
		// 0.2 give 0.3, and any distance beyond 0.5 gives 0.
		distance = dist - distance;
		if( distance > dist )
			distance = 0;else
		if( distance < 0 )
			distance = 0;
		// The sign test compares the final offset with dummyNormal from the last search iteration,
		// and it decides whether the normal points toward or away from the point.
		if( dummy.dot(dummyNormal) > 0 ) 
			normal.scale( distance );
		else
			normal.scale( -distance );
		
		return normal;
	}
	
}
