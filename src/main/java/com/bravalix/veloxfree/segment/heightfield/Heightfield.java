/*
 * Base class for stackable height functions, holding an offset, a scale and three free parameters.
 * HeightfieldType identifies the subclass, and addOrMulOrHeightChangeType tells SegmentHeightfield
 * how to combine this result with the running height. The base getHeight returns 0, and the
 * subclasses override it.
 */
package com.bravalix.veloxfree.segment.heightfield;

import java.util.ArrayList;

public class Heightfield {

	public final static int	SINX     = 0;
	public final static int	SINY     = 1;
	public final static int	SPHERE      = 2;
	public final static int	PLANE      = 3;
	public final static int	CUT_PLANES      = 4;
	
	public final static int	ADD = 0;
	public final static int	MUL = 1;
	public final static int	HEIGHT = 2;

	
	protected int HeightfieldType;
	protected int addOrMulOrHeightChangeType;
	protected float dx,dy,dz;		// an offset
	protected float	sx,sy,sz;		// a scale
	protected float param1,param2,param3;

	/**
	 * With no subclass to set it, HeightfieldType stays 0, which equals SINX.
	 */
	public
	Heightfield()
	{
	}

	public void
	getParameterList( ArrayList<Float> l, ArrayList<String> s )
	{
		// Integer codes are exported as floats with 0.1 added; type 3 becomes 3.1, which truncates
		// back to 3.
		float eps = 0.1f;
		l.add(HeightfieldType+eps);     s.add("Heightfield");
		l.add(dx);     s.add("dx");
		l.add(dy);     s.add("dy");
		l.add(dz);     s.add("dz");
		l.add(sx);     s.add("sx");
		l.add(sy);     s.add("sy");
		l.add(sz);     s.add("sz");
		l.add(param1); s.add("param1");
		l.add(param2); s.add("param2");
		l.add(param3); s.add("param3");
		l.add(addOrMulOrHeightChangeType+eps); s.add("Add0 Mul1 Height2");
	}

	public void
	init(	float dx_,float dy_,float dz_,
			float sx_,float sy_,float sz_,
			float param1_,float param2_,float param3_,
			int type_
	)
	{
		dx = dx_; dy = dy_; dz = dz_;
		sx = sx_; sy = sy_; sz = sz_;
		param1 = param1_; param2 = param2_; param3 = param3_;
		// init does not touch HeightfieldType; each subclass constructor sets it after calling
		// super.
		addOrMulOrHeightChangeType = type_;
	}
	
	public
	Heightfield(	float dx_,float dy_,float dz_,
					float sx_,float sy_,float sz_,
					float param1_,float param2_,float param3_,
					int type_
			)
	{
		init(dx_,dy_,dz_, sx_,sy_,sz_, param1_,param2_,param3_, type_ );
	}
	
	public float
	getHeight( float x, float y )
	{
		return 0;
	}
	
}
