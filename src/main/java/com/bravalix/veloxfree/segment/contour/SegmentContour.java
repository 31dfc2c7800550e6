/*
 * Base contour whose default behaviour treats every point as inside, reports an upward normal and
 * no balustrade, and adds nothing to the render list. It also supplies mesh helpers for
 * subclasses, which append 3 floats per vertex to the vertex list, one VertexFacts per vertex and
 * triangle indices, counting vertices through an offset. Coordinate helpers apply the contour's
 * own 2D rotation and then delegate to the owning segment's shape. init must run before any
 * transform, since it builds the rotation functions. The segment link must be set before any mesh
 * or whole-transform helper runs, because those read segment.shape. The scratch vectors are static
 * and shared by every contour instance.
 */
package com.bravalix.veloxfree.segment.contour;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.graphics.TextureAtlas;
import com.bravalix.veloxfree.graphics.TextureAtlasPos;
import com.bravalix.veloxfree.math.FastRotation2D;
import com.bravalix.veloxfree.math.MyInt;
import com.bravalix.veloxfree.math.Vector2;
import com.bravalix.veloxfree.math.Vector3;
import com.bravalix.veloxfree.segment.Segment;
import com.bravalix.veloxfree.segment.VertexFacts;
import com.bravalix.veloxfree.segment.heightfield.SegmentHeightfield;
import com.bravalix.veloxfree.segment.shape.SegmentShape;

import java.util.ArrayList;

public class SegmentContour
{
	public final static int CURVE = 0, FLAT = 1;
	
	/**
	 * getParameterList reports this as ContourType + 0.1, so CURVE is exported as 0.1.
	 */
	public int ContourType;
	
	// for Editor
	public static float empty1 = 0;
	public boolean isColumn = false;
	/**
	 * When this stays at the standard street value, GroundQuad01 uses a newly generated random
	 * street texture instead.
	 */
	public int TextureID = TextureAtlas.getTextureNumberFromTextureAtlas(TextureAtlasPos.STD_STREET);
	public int TextureIDColumn = TextureAtlas.getTextureNumberFromTextureAtlas(TextureAtlasPos.STD_STREET); // if isColumn
	public int balustrade_left = 0, balustrade_right = 0;
	/**
	 * Grid and balustrade sample counts, exported to the editor through getParameterList.
	 */
	public int discretizationX = 3;
	public int discretizationY = 8;
	public int discretizationBalustrade = 6;
	public boolean useNeighborsToDetermineForce = true;
	public boolean useVertexTransform = true;
	
	// multi usage Vectors
	protected static Vector2 dummyV2 = new Vector2();
	/**
	 * Scratch vector that getTranformedVectorFromGroundPlane returns, so each call overwrites the
	 * previous result.
	 */
	private static Vector3 dummy = new Vector3();
	protected static MyInt offsDummy = new MyInt(0);
	/**
	 * Shared static scratch corners; the helper methods' parameters named a to d hide these
	 * fields.
	 */
	protected static Vector3 a = new Vector3();
	protected static Vector3 b = new Vector3();
	protected static Vector3 c = new Vector3();
	protected static Vector3 d = new Vector3();

	// end of for Editor

	// common local work
	protected float sx, sy, sx_inv, sy_inv;
	protected float dx, dy;
	protected float rotation;
	protected float rotation_inv;
	protected float dw;
	public int vertexStartOffs, vertexEndOffs;
	
	protected int which_balustrade_found;
	protected final int LEFT = 0, RIGHT = 1, NONE = -1;
	
	/**
	 * Leaves rotate and rotate_inv null, so init must be called before any transform method.
	 */
	public SegmentContour() {}
	
	public SegmentContour(float dw_, float sx_, float sy_,
	                      float dx_, float dy_,
	                      float rotation_, int balustrade_left_, int balustrade_right_)
	{
		init(dw_, sx_, sy_, dx_, dy_, rotation_, balustrade_left_, balustrade_right_);
	}

	public float getDx() { return dx; }
	public float getDy() { return dy; }
	public void setDx(float dx) { this.dx = dx; }
	public void setDy(float dy) { this.dy = dy; }
	
	/**
	 * Fills two parallel lists, pairing each value with its label by index in this fixed order.
	 * Integer fields get 0.1 added, so truncating back to int still recovers them; for example 3
	 * is stored as 3.1 and truncates to 3.
	 */
	public void getParameterList(ArrayList<Float> l, ArrayList<String> s)
	{
		float eps = 0.1f;
		l.add(ContourType + eps); s.add("Contour");
		l.add(dw); s.add("dw");
		l.add(sx); s.add("sx");
		l.add(sy); s.add("sy");
		l.add(dx); s.add("dx");
		l.add(dy); s.add("dy");
		l.add(rotation); s.add("rotation");
		
		s.add("balustrade left");
		l.add(balustrade_left + eps);
		
		s.add("balustrade right");
		l.add(balustrade_right + eps);
		
		
		
		l.add(Globals.bool2float(isColumn, eps)); s.add("Is Column");
		l.add(Globals.bool2float(useNeighborsToDetermineForce, eps)); s.add("Use Neighbors for Force");
		
		l.add(discretizationX + eps); s.add("Discretization X");
		l.add(discretizationY + eps); s.add("Discretization Y");
		
		l.add(Globals.bool2float(useVertexTransform, eps)); s.add("Use Vertex Trafo");
		
		l.add(discretizationBalustrade + eps); s.add("Discret. Balustrade");
		
		l.add(TextureID + eps); s.add("Texture ID");
		l.add(TextureIDColumn + eps); s.add("Tex Column ID");
		// empty1 is static, so every contour exports the same value here.
		l.add(empty1); s.add("Empty Slot1");
	}
	
	/**
	 * Called from Segment.setPositionLevelSpace, which sets this link before the shape receives
	 * the contour.
	 */
	public void setAccordingSegment(Segment s_) { segment = s_; }// see also Segment
	public Segment segment; // a link to the segment it is in

	public void init(float dw_, float sx_, float sy_,
	                 float dx_, float dy_,
	                 float rotation_, int balustrade_left_, int balustrade_right_)
	{
		dw = dw_;
		sx = sx_;
		sy = sy_;
		sx_inv = 1.0f / sx;
		sy_inv = 1.0f / sy;
		dx = dx_;
		dy = dy_;
		
		rotation = rotation_;
		
		// The inverse angle is 360 minus the angle, so the rotation is in degrees; for example 90
		// gives 270.
		rotation_inv = 360.0f - rotation;
		rotate = FastRotation2D.getRotationFunction(rotation);
		rotate_inv = FastRotation2D.getRotationFunction(rotation_inv);
		
		balustrade_left = balustrade_left_;
		balustrade_right = balustrade_right_;
	}
	
	protected FastRotation2D rotate;
	protected FastRotation2D rotate_inv;
	
	/**
	 * The size overloads pass the extra size argument on to the rotation function.
	 */
	protected void transform(Vector2 v) { rotate.rotate(v); }
	protected void transform(Vector2 v, float size) { rotate.rotate(v, size); }
	protected void transform_inv(Vector2 v) { rotate_inv.rotate(v); }
	protected void transform_inv(Vector2 v, float size) { rotate_inv.rotate(v, size); }
	
	
	// helper to determine if a point is inside the segment (always true here)
	public boolean checkInContour(float x, float y)
	{
		return true;
	}
	
	// returns normal as coordinate normal (no tangent stuff here)
	public void getClosestBorderNormalOrientationCoords(float x, float y, Vector3 normal)
	{
		normal.set(0.0f, 0.0f, 1.0f);
	}
	
	/**
	 * The -1 result means no balustrade, and returnNormal is left untouched.
	 */
	public float getBalustradeDistanceAndNormal(float x, float y, Vector3 returnNormal)
	{
		return -1.0f; // no balustrade here
	}
	
	// add the render objects to the list
	public void addToRenderList(ArrayList<Float> list_vertices, ArrayList<Integer> list_indices, ArrayList<VertexFacts> list_vertices_facts, MyInt offset, SegmentShape ss, SegmentHeightfield hf, int ax, int ay, int az, boolean addIceActionElement)
	{
	}
	
	
	// adds a ground quad to the surface
	// should be used by derived classes in the derived version
	protected int GroundQuad01(float x1, float y1,
	                           float x2, float y2, int segments_x, int segments_y, ArrayList<Float> list_vertices, ArrayList<Integer> list_indices, ArrayList<VertexFacts> list_vertices_facts, int offset)
	{
		int new_offset = offset;
		
		int tex = TextureID;
		// The random texture is chosen once per call, so all cells of one ground quad share it.
		if (TextureID == TextureAtlas.getTextureNumberFromTextureAtlas(TextureAtlasPos.STD_STREET))
		{
			tex = TextureAtlas.getInstance().generateNewRandomStreetTexture().ordinal();
		}

		
		for (int yy = 0; yy < segments_y; yy++)
			for (int xx = 0; xx < segments_x; xx++)
			{
				float x = x1 + (x2 - x1) * (float)xx / (float)(segments_x - 1);
				float y = y1 + (y2 - y1) * (float)yy / (float)(segments_y - 1);
				float z = 0.0f;
				
				list_vertices.add(new Float(x));
				list_vertices.add(new Float(y));
				list_vertices.add(new Float(z));
				
				// Ground vertices carry a null normal, and their texture coordinates are the plain
				// grid x and y.
				list_vertices_facts.add(new VertexFacts(segment, null, segment.shape.colorID, VertexFacts.GROUND, tex, x, y));
				
				new_offset++;
			}
		
		// w is the row stride, so the vertex at column xx and row yy has index offset + yy*w + xx.
		int w = segments_x;
		
		// Each cell becomes two triangles that share the diagonal from its low corner to its high
		// corner. For example, with w = 3 and offset = 10, cell (0,0) gives 10,11,14 and 10,14,13.
		// A 3 by 2 grid adds 6 vertices and 12 indices.
		for (short xx = 0; xx < segments_x - 1; xx++)
			for (short yy = 0; yy < segments_y - 1; yy++)
			{
				list_indices.add(new Integer(((yy + 0)* w + offset+ (xx + 0)) ));
				list_indices.add(new Integer(((yy + 0)* w + offset+ (xx + 1)) ));
				list_indices.add(new Integer(((yy + 1)* w + offset+ (xx + 1)) ));
				
				list_indices.add(new Integer(((yy + 0)* w + offset+ (xx + 0)) ));
				list_indices.add(new Integer(((yy + 1)* w + offset+ (xx + 1)) ));
				list_indices.add(new Integer(((yy + 1)* w + offset+ (xx + 0)) ));
				
			}
		
		return new_offset;
	}
	
	// adds a quad to the surface of a curve.
	protected int addQuadForCurve(Vector3 a, Vector3 b, Vector3 c, Vector3 d, Vector3 trans, ArrayList<Float> list_vertices, ArrayList<Integer> list_indices, ArrayList<VertexFacts> list_vertices_facts, int offset, Vector3 normal, int vertex_type, int TextureID)
	{
		// Appends a, b, c and d, each shifted by trans, all with the same normal. Texture
		// coordinates come from the unshifted x and y. The quad is split as triangles (0,1,2) and
		// (0,2,3), and the method returns offset + 4.
		int new_offset = offset;
		
		list_vertices.add(new Float(a.vx + trans.vx)); list_vertices.add(new Float(a.vy + trans.vy)); list_vertices.add(new Float(a.vz + trans.vz));
		list_vertices_facts.add(new VertexFacts(segment, normal, segment.shape.colorID, vertex_type, TextureID, a.vx, a.vy));
		new_offset++;
		
		list_vertices.add(new Float(b.vx + trans.vx)); list_vertices.add(new Float(b.vy + trans.vy)); list_vertices.add(new Float(b.vz + trans.vz));
		list_vertices_facts.add(new VertexFacts(segment, normal, segment.shape.colorID, vertex_type, TextureID, b.vx, b.vy));
		new_offset++;
		
		list_vertices.add(new Float(c.vx + trans.vx)); list_vertices.add(new Float(c.vy + trans.vy)); list_vertices.add(new Float(c.vz + trans.vz));
		list_vertices_facts.add(new VertexFacts(segment, normal, segment.shape.colorID, vertex_type, TextureID, c.vx, c.vy));
		new_offset++;
		
		list_vertices.add(new Float(d.vx + trans.vx)); list_vertices.add(new Float(d.vy + trans.vy)); list_vertices.add(new Float(d.vz + trans.vz));
		list_vertices_facts.add(new VertexFacts(segment, normal, segment.shape.colorID, vertex_type, TextureID, d.vx, d.vy));
		new_offset++;
		
		list_indices.add(new Integer((offset + 0)));
		list_indices.add(new Integer((offset + 1)));
		list_indices.add(new Integer((offset + 2)));
		list_indices.add(new Integer((offset + 0)));
		list_indices.add(new Integer((offset + 2)));
		list_indices.add(new Integer((offset + 3)));
		
		return new_offset;
	}
	
	/**
	 * The forward transform rotates x and y by the contour angle and then applies the shape
	 * transform. The inverse overloads apply these steps in reverse order so that each step undoes
	 * the other.
	 */
	public void wholeContourShapeTransformation(Vector3 v)
	{
		dummyV2.set(v.vx, v.vy); transform(dummyV2); v.vx = dummyV2.vx; v.vy = dummyV2.vy;
		segment.shape.transform(v);
	}
	
	public void wholeContourShapeTransformation_inv(Vector3 v)
	{
		segment.shape.transform_inv(v);
		dummyV2.set(v.vx, v.vy); transform_inv(dummyV2); v.vx = dummyV2.vx; v.vy = dummyV2.vy;
	}
	
	public void wholeContourShapeTransformation_inv(Vector3 v, float size)
	{
		segment.shape.transform_inv(v, size);
		dummyV2.set(v.vx, v.vy); transform_inv(dummyV2, size); v.vx = dummyV2.vx; v.vy = dummyV2.vy;
	}
	
	public void wholeContourShapeTransformation(Vector3 v, float size)
	{
		dummyV2.set(v.vx, v.vy); transform(dummyV2, size); v.vx = dummyV2.vx; v.vy = dummyV2.vy;
		segment.shape.transform(v, size);
	}
	
		/**
		 * Rotates (x, y) by the contour angle and optionally applies the shape's vertexTransform,
		 * keeping the resulting x and y. It moves a copy into level space only to sample the shape
		 * height there. It then rebuilds the point from the kept x and y with that height and
		 * transforms it again. Finally it adds the heightfield height at the final x and y. The
		 * result is the shared scratch vector, so callers must copy it before calling again.
		 */
		protected Vector3 getTranformedVectorFromGroundPlane(float x, float y, SegmentShape ss, SegmentHeightfield hf, boolean useVertexTransform)
		{
			// first Contour
			dummyV2.set(x, y); transform(dummyV2); x = dummyV2.vx; y = dummyV2.vy;
			
			dummy.set(x, y, 0.0f);
			
			if (useVertexTransform)
			{
				ss.vertexTransform(dummy);
				x = dummy.vx; y = dummy.vy;
			}
			
			
			// Level System
			ss.transform(dummy);
			
			dummy.vz = ss.getHeight(dummy);
			{
				float h_temp = dummy.vz;
				dummy.set(x, y, h_temp);
			}
			
			ss.transform(dummy);
			
			dummy.vz += hf.getHeight(dummy.vx, dummy.vy);


			return dummy;
		}
		
	// internal, due to discretization
	protected void handleBalustradeEndings(Vector3 a, Vector3 b, Vector3 c, Vector3 d, int balustrade_style, boolean beginning0end1)
	{
		if (beginning0end1 == false)
		{
			switch (balustrade_style)
			{
				case 4:
				case 7:
				case 10:
					d.copy(a); // make _ edge
					break;
				case 6:
				case 13:
					a.add(a, d); a.scale(0.5f);
					d.copy(a);
					break;
				case 5:
				case 8:
				case 9:
					a.copy(d); // make _ edge
					break;
			}
		}
		
		if (beginning0end1 == true)
		{
			switch (balustrade_style)
			{
				case 2:
				case 8:
				case 10:
					b.copy(c); // make _ edge
					break;
				case 12:
				case 6:
					c.add(b, c); c.scale(0.5f);
					b.copy(c);
					break;
				case 3:
				case 7:
				case 9:
					c.copy(b); // make _ edge
					break;
			}
		}
	}
	
	
	
}
