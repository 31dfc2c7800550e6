/*
 * Returns the height of a plane whose normal is (sx,sy,sz) and which passes through (-dx,-dy,-dz),
 * plus param1. The unit normal and its dot product with that point are computed on the first
 * getHeight call and cached for later calls.
 */
package com.bravalix.veloxfree.segment.heightfield;

public class Heightfield_Plane extends Heightfield
{
	float nx,ny,nz;
	float nDotp;
	boolean normalDetermined = false;

	public
	Heightfield_Plane()
	{
		HeightfieldType = PLANE;
		normalDetermined = false;
	}
	
	public
	Heightfield_Plane(	
			float dx_,float dy_,float dz_,
			float sx_,float sy_,float sz_,
			float param1_,float param2_,float param3_,
			int type_
	)
	{
		super( dx_,dy_,dz_, sx_,sy_,sz_, param1_,param2_,param3_, type_ );
		HeightfieldType = PLANE;
		normalDetermined = false;
	}
	
	@Override
	public float
	getHeight( float x, float y )
	{
		if( !normalDetermined )
		{
			normalDetermined = true;
			
			// For example, s = (0,0,1) and d = (0,0,-2) give n = (0,0,1) and nDotp = 2, so every
			// height is 2 + param1.
			float normalLength = (float)Math.sqrt( sx*sx + sy*sy + sz*sz );
			float oneDivNormalLenght = 1.0f / normalLength;
			nx = sx * oneDivNormalLenght;
			ny = sy * oneDivNormalLenght;
			nz = sz * oneDivNormalLenght;
			nDotp = nx*(-dx) + ny*(-dy) + nz*(-dz);
		}
		float f = (nDotp - nx*x - ny*y)/nz;
		return f + param1;
	}
}
