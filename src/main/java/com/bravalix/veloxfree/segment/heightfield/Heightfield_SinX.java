/*
 * Returns sz*sin(pi*(dx+x)*sx)+dz, ignoring y. For example, with dx = 0 and sx = 1, x = 0.5 gives
 * sz + dz, and x = 0 and x = 1 give dz.
 */
package com.bravalix.veloxfree.segment.heightfield;

import android.util.FloatMath;

public class Heightfield_SinX extends Heightfield
{
	public
	Heightfield_SinX()
	{
		HeightfieldType = SINX;
	}
	
	public
	Heightfield_SinX(	
			float dx_,float dy_,float dz_,
			float sx_,float sy_,float sz_,
			float param1_,float param2_,float param3_,
			int type_
	)
	{
		super( dx_,dy_,dz_, sx_,sy_,sz_, param1_,param2_,param3_, type_ );
		HeightfieldType = SINX;
	}
	
	@Override
	public float
	getHeight( float x, float y )
	{
		float xx = (dx+x)*sx;
		float f = FloatMath.sin( 3.141592653f * xx );
		return sz*f + dz;
	}
}
