/*
 * Builds a spherical cap of radius param1 in scaled coordinates, returning
 * sz*sqrt(param1^2-xx^2-yy^2)+dz. Outside the radius it is flat at dz; for example, param1 = 1, xx
 * = 0.6 and yy = 0 give 0.8*sz + dz.
 */
package com.bravalix.veloxfree.segment.heightfield;

import android.util.FloatMath;

public class Heightfield_Sphere extends Heightfield
{
	public
	Heightfield_Sphere()
	{
		HeightfieldType = SPHERE;
	}
	
	public
	Heightfield_Sphere(	
			float dx_,float dy_,float dz_,
			float sx_,float sy_,float sz_,
			float param1_,float param2_,float param3_,
			int type_
	)
	{
		super( dx_,dy_,dz_, sx_,sy_,sz_, param1_,param2_,param3_, type_ );
		HeightfieldType = SPHERE;
	}
	
	@Override
	public float
	getHeight( float x, float y )
	{
		float xx = (dx+x)*sx;
		float yy = (dy+y)*sy;
		float f;
		float sqrt_ = (param1*param1 - xx*xx - yy*yy);
		if( sqrt_ > 0 )
			f = FloatMath.sqrt( sqrt_ );
		else f = 0;
		return sz*f + dz;
	}
}
