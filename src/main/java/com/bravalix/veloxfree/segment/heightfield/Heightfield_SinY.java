/*
 * Returns sz*sin(pi*(dy+y)*sy)+dz, ignoring x. For example, with dy = 0 and sy = 1, y = 0.5 gives
 * sz + dz, and y = 0 and y = 1 give dz.
 */
package com.bravalix.veloxfree.segment.heightfield;

import android.util.FloatMath;

public class Heightfield_SinY extends Heightfield
{
	public
	Heightfield_SinY()
	{
		HeightfieldType = SINY;
	}
	
	public
	Heightfield_SinY(	
			float dx_,float dy_,float dz_,
			float sx_,float sy_,float sz_,
			float param1_,float param2_,float param3_,
			int type_
	)
	{
		super( dx_,dy_,dz_, sx_,sy_,sz_, param1_,param2_,param3_, type_ );
		HeightfieldType = SINY;
	}
	
	@Override
	public float
	getHeight( float x, float y )
	{
		float yy = (dy + y)*sy;
		float f = FloatMath.sin( 3.141592653f * yy );
		return sz*f + dz;
	}
}
