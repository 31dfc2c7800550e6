package com.bravalix.veloxfree.segment.shape;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.graphics.Colors;
import com.bravalix.veloxfree.math.FastRotation3D;
import com.bravalix.veloxfree.math.MyInt;
import com.bravalix.veloxfree.math.Vector2;
import com.bravalix.veloxfree.math.Vector3;
import com.bravalix.veloxfree.segment.VertexFacts;
import com.bravalix.veloxfree.segment.contour.SegmentContour;
import com.bravalix.veloxfree.segment.heightfield.SegmentHeightfield;

import java.util.ArrayList;

// all shapes derive from this

public class SegmentShape
{
	public static final int FLAT = 0;
	public static final int RAMP = 1;
	/**
	 * Shared by every instance, so the vector getNormal returns is overwritten by the next
	 * getNormal call on any shape.
	 */
	static protected Vector3 normal = new Vector3();
	static protected Vector3 clampVector = new Vector3();

	/**
	 * Scratch and result vectors shared by all shapes; getBalustradeForce hands out
	 * balustradeForce itself, so callers must copy it before the next call.
	 */
	protected static Vector3 dummy = new Vector3();
	protected static Vector3 pos01Transformed = new Vector3();
	protected static Vector3 balustradeForce = new Vector3();
	protected static Vector3 balustradeNormal = new Vector3();

	protected int ShapeType;

	public int actionElement = 0;
	public int colorID = Colors.getColorIDfromPreset(Colors.Presets.STREET);
	public int colorColumnID = Colors.getColorIDfromPreset(Colors.Presets.STREET);

	public void setSegmentContour(SegmentContour sc)
	{
		contour = sc;
	}

	public void setSegmentHeightfield(SegmentHeightfield hf)
	{
		heightfield = hf;
	}

	public int getType()
	{
		return ShapeType;
	}
	
	protected float dx, dy, dz;		// Offset of Seg plate
	public float rotation_x;		// rotate shape around given axis
	public float rotation_y;		// rotate shape around given axis
	public float rotation_z;		// rotate shape around given axis
	
	protected float sx, sy, sz;		// Scale of Seg plate
	protected float sx_inv, sy_inv, sz_inv;	//1/s of Seg plate 
	protected float rotation_x_inv;		// rotate shape around given axis
	protected float rotation_y_inv;		// rotate shape around given axis
	protected float rotation_z_inv;		// rotate shape around given axis

	protected FastRotation3D rotate_x;	// above rotation pre-calculated for speed
	protected FastRotation3D rotate_y;
	protected FastRotation3D rotate_z;

	protected FastRotation3D rotate_x_inv; // could be constructed easily from above but this is for speed.
	protected FastRotation3D rotate_y_inv;
	protected FastRotation3D rotate_z_inv;

	float z0 = 0.0f;
	float z1 = 0.0f;

	public SegmentShape()
	{
	}

	protected SegmentContour contour;
	protected SegmentHeightfield heightfield;

	public SegmentShape
		(float sx, float sy, float sz, // scale
		float dx, float dy, float dz, // offset
		float rotation_x, float rotation_y, float rotation_z,
		float z0, float z1
		)
	{
		init (sx, sy, sz, dx, dy, dz, rotation_x, rotation_y, rotation_z, z0, z1);
	}
	
	public void getParameterList(ArrayList<Float> l, ArrayList<String> s)
	{
		// Integer values get 0.1 added so that truncating the float back to int returns the
		// original integer, e.g. RAMP 1 is stored as 1.1 and truncates to 1.
		float eps = 0.10f;
		l.add((float)ShapeType + eps);	s.add("Shape");
		l.add(sx);			s.add("sx");
		l.add(sy);			s.add("sy");
		l.add(sz);			s.add("sz");
		l.add(dx);			s.add("dx");
		l.add(dy);			s.add("dy");
		l.add(dz);			s.add("dz");
		l.add(rotation_x);	s.add("rot x");
		l.add(rotation_y);	s.add("rot y");
		l.add(rotation_z);	s.add("rot z");
		
		l.add(z0);			s.add("z0");
		l.add(z1);			s.add("z1");
		l.add((float)colorID);		s.add("Color Type");
		l.add((float)colorColumnID);	s.add("Color Column Type");
		l.add((float)actionElement + eps); s.add("Action Element No");
	}
	
	/// NOTE ::: if you add something here, you MUST ALSO ADD IT TO getParameterlist()
	public void init
		(float sx, float sy, float sz, // scale
		float dx, float dy, float dz, // offset
		float rotation_x, float rotation_y, float rotation_z,
		float z0, float z1
		)
	{
		this.sx = sx;
		this.sy = sy;
		this.sz = sz;
		
		// Float division, so a zero scale gives Infinity here rather than an exception.
		sx_inv = 1.0f/sx;
		sy_inv = 1.0f/sy;
		sz_inv = 1.0f/sz;

		this.dx = dx;
		this.dy = dy;
		this.dz = dz;
		
		this.rotation_z = rotation_z;
		this.rotation_x = rotation_x;
		this.rotation_y = rotation_y;

		// The inverse angle is the full turn minus the angle, e.g. 30 becomes 330, which is the
		// same rotation as -30.
		this.rotation_z_inv = 360.0f-rotation_z;
		this.rotation_x_inv = 360.0f-rotation_x;
		this.rotation_y_inv = 360.0f-rotation_y;

		// Axis index 0 is paired with the z angle, 1 with x and 2 with y.
		this.rotate_z = new FastRotation3D(0,rotation_z);
		this.rotate_z_inv = new FastRotation3D(0,rotation_z_inv);

		this.rotate_x = new FastRotation3D(1,rotation_x);
		this.rotate_x_inv = new FastRotation3D(1,rotation_x_inv);

		this.rotate_y = new FastRotation3D(2,rotation_y);
		this.rotate_y_inv = new FastRotation3D(2,rotation_y_inv);

		this.z0 = z0;
		this.z1 = z1;
	}
	
	// please overwrite
	public Vector3 getForce(Vector3 pos01, float dist)
	{
		return new Vector3(0.0f, 0.0f, 1.0f);
	}
	
	protected static float interpolate(float a, float b, float position)
	{
		return a + (b - a) * position;
	}

	/**
	 * Needs contour and heightfield to be set. Returns zero when there is no balustrade, when the
	 * point is above or below the height band, or when it is at least BalustradeForceDist away.
	 */
	public Vector3 getBalustradeForce(Vector3 pos01)
	{
		balustradeForce.zero(); // 0,0,0
		
		if (!(contour.balustrade_left == 0 && contour.balustrade_right == 0))
		{
			// transform into fully 01 coordinates considering contour position/size
			dummy.copy (pos01);
			contour.wholeContourShapeTransformation_inv(dummy);
			pos01Transformed.copy(dummy);
			
			// check for bounce on the table faces
			if(contour.ContourType == SegmentContour.FLAT)
			{
				// Only for contour type 1: outside the 0..1 range in y nothing is checked, so the
				// body can fly over.
				if (pos01Transformed.vy < 0.0f) return balustradeForce; // no height / collision check (fly over)
				if (pos01Transformed.vy >= 1.0f) return balustradeForce; // no height / collision check (fly over)
			}

			// check for out of height range
			dummy.copy (pos01);
			transform_inv(dummy);
			float height = getHeightInOrientationCoords(dummy.vx, dummy.vy); // only this shape
			// The shape height is taken in orientation coordinates, but the heightfield is sampled
			// at the untransformed position.
			height += heightfield.getHeight (pos01.vx, pos01.vy); // + the heightfield
			// check against height
			if (pos01Transformed.vz < height) return balustradeForce;
			if (pos01Transformed.vz > height+Globals.BalustradeForceHeight) return balustradeForce;
			
			float distance;
			distance = contour.getBalustradeDistanceAndNormal(pos01Transformed.vx, pos01Transformed.vy, balustradeNormal);
			
			// use distance here for force
			if (distance >= 0.0f) // not below ground
			{
				if (distance < Globals.BalustradeForceDist)
				{
					balustradeForce.copy(balustradeNormal);
					// The force grows linearly as the distance shrinks: with BalustradeForceDist
					// 0.5 and distance 0.2 the normal is scaled by 0.3.
					balustradeForce.scale(Globals.BalustradeForceDist-distance);
				}
			}
			
			// transform the force direction back (as a direction, without offset)
			contour.wholeContourShapeTransformation(balustradeForce, 0.0f);
		}
		return balustradeForce;
	}

	/**
	 * Clamps v into the unit square. A plate snaps z onto the surface, while a column only caps z
	 * at the surface height. The force points from the clamped point to v and has length ForceDist
	 * minus the distance, e.g. ForceDist 1 and distance 0.25 give 0.75.
	 */
	protected void determineForceToClampToBorderAndHeightfield(Vector3 v, Vector3 forceReturn)
	{
		clampVector.copy(v);
		clampVector.clamp01();
		
		float height = getHeightInOrientationCoords(clampVector.vx, clampVector.vy);

		if (!contour.isColumn) // is plate
			clampVector.vz = height;
		else
		{
			if (clampVector.vz > height)
				clampVector.vz = height;
		}

		forceReturn.sub(v, clampVector);
		
		float distanceSqr = forceReturn.length_sqr();

		// Squared lengths are compared so the square root is taken only for points inside the
		// force range.
		if (distanceSqr < Globals.ForceDist*Globals.ForceDist)
		{
			float distance = (float)Math.sqrt(distanceSqr); 
			forceReturn.scale((1.0f/distance)*(Globals.ForceDist-distance));
		}
		else
		{
			forceReturn.zero();
		}
	}
	
	// overridden by child shapes
	public float getHeightInOrientationCoords(float vx, float vy)
	{
		return 0.0f;
	}
	
	public void vecLevel2OrientationCoordinates(Vector3 v)
	{
		this.transform_inv(v);
	}
	
	public void vecOrientation2LevelCoordinates(Vector3 v)
	{
		this.transform(v);
	}

	// overwrite
	public void getDxDyPerOne(Vector3 v, Vector2 returnValue)
	{
	}
	
	// overwrite, use the public routines vecOrientation2LevelCoordinates and vecLevel2OrientationCoordinates
	public float getHeight(Vector3 v)
	{
		// Linear from z0 at vy 0 to z1 at vy 1, e.g. z0 2 and z1 4 give 3 at vy 0.5. v is used as
		// given, without transforming it.
		return interpolate (z0, z1, v.vy); // default
	}
	// overwrite
	public Vector3 getNormal (Vector3 pos01)
	{
		normal.set(0,0,1);
		return normal;
	}

	public void transform(Vector3 v)
	{
		// The order x, y, z must stay the reverse of transform_inv, because rotations do not
		// commute.
		rotate_x.rotate(v);			// First rotate around 0,0,0
		rotate_y.rotate(v);			// First rotate around 0,0,0
		rotate_z.rotate(v);			// First rotate around 0,0,0
	}

	public void transform(Vector3 v, float w)
	{
		rotate_x.rotate(v, w);			// First rotate around 0,0,0
		rotate_y.rotate(v, w);			// First rotate around 0,0,0
		rotate_z.rotate(v, w);			// First rotate around 0,0,0
	}
	
	public void transform_inv(Vector3 v)
	{
		// untransform by inverse rotation
		rotate_z_inv.rotate(v);
		// Undoes transform in reverse order, z then y then x.
		rotate_y_inv.rotate(v);
		rotate_x_inv.rotate(v);
	}

	public void transform_inv(Vector3 v, float w)
	{
		// untransform by inverse rotation
		rotate_z_inv.rotate(v, w);
		rotate_y_inv.rotate(v, w);
		rotate_x_inv.rotate(v, w);
	}
	
	public void vertexTransform(Vector3 vIn)
	{
		// please overwrite
	}

	public void addColumnPolygons (ArrayList<Float> list_vertices, ArrayList<Integer> list_indices, ArrayList<VertexFacts> list_vertices_facts, MyInt actIndicesArrayOffset, int xNoOfDiffTextures, int yNoOfDiffTextures, int textureNumber)
	{
		// normally nothing, but if like the Ramp has to construct a closed form.
	}

	protected void transformABCD(Vector3 a, Vector3 b, Vector3 c, Vector3 d, Vector3 offset, Vector3 n)
	{
		// The corners are rotated as points, but n is rotated as a direction (w 0) and never gets
		// the offset.
		this.transform(a);
		this.transform(b);
		this.transform(c);
		this.transform(d);
		this.transform(n, 0); // n is a direction 0
		a.add(a, offset);
		b.add(b, offset);
		c.add(c, offset);
		d.add(d, offset);
	}

}
