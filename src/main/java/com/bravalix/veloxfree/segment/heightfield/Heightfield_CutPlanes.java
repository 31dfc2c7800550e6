/*
 * Clamps its x input to the range param1..param2 and ignores y; in HEIGHT mode SegmentHeightfield
 * passes the accumulated height as x, so this clamps the running height.
 */
package com.bravalix.veloxfree.segment.heightfield;

public class Heightfield_CutPlanes extends Heightfield
{
	public
	Heightfield_CutPlanes()
	{
		HeightfieldType = CUT_PLANES;
	}
	
	public
	Heightfield_CutPlanes(	
			float dx_,float dy_,float dz_,
			float sx_,float sy_,float sz_,
			float param1_,float param2_,float param3_,
			int type_
	)
	{
		super( dx_,dy_,dz_, sx_,sy_,sz_, param1_,param2_,param3_, type_ );
		HeightfieldType = CUT_PLANES;
	}
	
	@Override
	public float
	getHeight( float x, float y )
	{
		float f;
		f = x;
		if( f < param1 ) f = param1;
		if( f > param2 ) f = param2;
		return f;
	}
}
