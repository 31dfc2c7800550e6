/*
 * Builds and queries a curved street segment. The road is the ring between radii sx-0.5-dw and
 * sx-0.5+dw around the origin of shifted coordinates (point plus (dx, dy)), clipped to the
 * segment's unit square. checkInContour and getBalustradeDistanceAndNormal test points against the
 * two ring borders and set which_balustrade_found to 0 for the inner border and 1 for the outer
 * one. addToRenderList tiles the square into a grid and keeps each cell that touches the ring. It
 * pulls stray corners onto the ring, or onto a border circle's crossing with the square's edge,
 * then appends the quads and any balustrade arcs. The corner and cut-point fields are scratch
 * storage shared by these rendering methods.
 */
package com.bravalix.veloxfree.segment.contour;

import android.util.FloatMath;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.graphics.TextureAtlas;
import com.bravalix.veloxfree.graphics.TextureAtlasPos;
import com.bravalix.veloxfree.level.CollisionCyllinder;
import com.bravalix.veloxfree.math.MyInt;
import com.bravalix.veloxfree.math.Vector2;
import com.bravalix.veloxfree.math.Vector3;
import com.bravalix.veloxfree.segment.VertexFacts;
import com.bravalix.veloxfree.segment.heightfield.SegmentHeightfield;
import com.bravalix.veloxfree.segment.shape.SegmentShape;

import java.util.ArrayList;

public class SegmentContourCurve extends SegmentContour
{
	/**
	 * Scratch corners of the quad being built, overwritten by both addToRenderList and
	 * addBalustrade.
	 */
	Vector3 cornerA = new Vector3(), cornerB = new Vector3(), cornerC = new Vector3(), cornerD = new Vector3();
	/**
	 * Holds up to four crossings of a border circle with the square's edges, filled by
	 * addBalustrade; allocated by the default constructor and by init.
	 */
	Vector3[] cutPoints;
	private Vector3 dummy = new Vector3(), dummyNormal = new Vector3();
	private Vector2 dummyV2 = new Vector2();
	Vector3 myDum = new Vector3();
	
	public SegmentContourCurve()
	{
		super();
		ContourType = CURVE;
		// Six grid points per axis give 5 by 5 cells in addToRenderList.
		discretizationX = 6;
		discretizationY = 6;
		discretizationBalustrade = 4;
		useVertexTransform = false;	

		cutPoints = new Vector3[4];
		if (cutPoints[0]==null)
		{
			cutPoints[0] = new Vector3();
			cutPoints[1] = new Vector3();
			cutPoints[2] = new Vector3();
			cutPoints[3] = new Vector3();
		}	
	}

	public SegmentContourCurve(float dw_, float sx_, float sy_, float dx_, float dy_, float rotation_, int balustrade_left_, int balustrade_right_)
	{
		super (dw_, sx_, sy_, dx_, dy_, rotation_, balustrade_left_, balustrade_right_);
		ContourType = CURVE;
		discretizationX = 6;
		discretizationY = 6;
		discretizationBalustrade = 4;
		useVertexTransform = false;
	}	
	
	private static final float mySqrt(final float value)
	{
		return FloatMath.sqrt(value);
	}
	
	@Override
	public void init
	(	float dw_, float sx_, float sy_, float dx_, float dy_,float rotation_,	int balustrade_left_,	int balustrade_right_
	)
	{
		super.init(dw_, sx_, sy_, dx_, dy_,  rotation_, balustrade_left_,	balustrade_right_);
		this.ContourType = CURVE;
		
		cutPoints = new Vector3[4];
		if (cutPoints[0]==null)
		{
			cutPoints[0] = new Vector3();
			cutPoints[1] = new Vector3();
			cutPoints[2] = new Vector3();
			cutPoints[3] = new Vector3();
		}			
	}
	
	@Override
	public boolean checkInContour(float ox, float oy)
	{
		float xx, yy, l_sqr;
		boolean isInside = false;

		// Undoes the whole-contour shape transform first, so the ring test runs in untransformed
		// segment coordinates.
		myDum.set(ox, oy, 0);
		wholeContourShapeTransformation_inv(myDum);

		dummyV2.vx = myDum.vx;
		dummyV2.vy = myDum.vy;

		xx = dummyV2.vx + dx;
		yy = dummyV2.vy + dy;

		l_sqr = xx*xx+yy*yy;

		// Example: sx=2.5 and dw=0.5 give a road between radius 1.5 and 2.5.
		float R_left = sx-0.5f-dw, R_right = sx-0.5f+dw;

		// Points exactly on a border fall through to the inside case.
		if (l_sqr<R_left*R_left)
		{
			which_balustrade_found =0;			
		}
		else if (l_sqr>R_right*R_right)
		{
			which_balustrade_found =1;			
		}
		else isInside = true;

		return isInside;
	}	

	@Override
	public void getClosestBorderNormalOrientationCoords(float ox, float oy, Vector3 normal)
	{
		// The normal points from the point toward the ring center. Axes are scaled by sx_inv and
		// sy_inv before normalizing, so unequal sx and sy tilt it away from the pure radial
		// direction.
		ox += dx; oy += dy;
		ox *= sx_inv; oy *= sy_inv;
		normal.set(-ox, -oy, 0);
		normal.normalize();
	}

	@Override
	public float getBalustradeDistanceAndNormal(float cx, float cy, Vector3 returnNormal)
	{
		float distance=0.0f;
		boolean inverse_normal = false;
		float cex = cx, cey = cy;
		cex += dx; cey += dy;

		float l = mySqrt(cex*cex+cey*cey);

		boolean pointInSegment = false;
		// Only points inside the unit square skip the projection check below.
		if (cx>=0 && cx<1 && cy>=0 && cy<1) pointInSegment = true;

		// Below the centerline radius the inner border is the nearest one; the two branches never
		// both run, since the second takes l>=sx-0.5.
		if (l<sx-0.5f)
		{
			which_balustrade_found =0;
			float R_left = sx-0.5f-dw;
			// Positive when the point lies inside the inner circle, off the road; negative when it
			// lies on the road side of that border.
			distance = R_left - l;

			if (!pointInSegment)
			{
				// The point is projected radially onto the border; if that lands outside
				// [dx,dx+1)x[dy,dy+1) in shifted coordinates, the border point is not within this
				// segment and -1 is returned.
				float cpcx = cex/l * R_left;
				float cpcy = cey/l * R_left;

				if (cpcx<dx) return -1.0f;
				else if (cpcx>=dx+1) return -1.0f;
				else if (cpcy<dy) return -1.0f;
				else if (cpcy>=dy+1) return -1.0f;
			}

			// Keeps the distance non-negative and records that the normal must be flipped instead.
			if (distance<0.0f) {distance *= -1.0f; inverse_normal = true;}
		}
		if (l>=sx-0.5f)
		{
			which_balustrade_found =1;
			float R_right = sx-0.5f+dw;
			distance = R_right - l;

			if (!pointInSegment)
			{
				float cpcx = cex/l * R_right;
				float cpcy = cey/l * R_right;

				if (cpcx<dx) return -1.0f;
				else if (cpcx>=dx+1) return -1.0f;
				else if (cpcy<dy) return -1.0f;
				else if (cpcy>=dy+1) return -1.0f;
			}

			if (distance<0.0f) {distance *= -1.0f; inverse_normal = true;}
		}

		// A side with no balustrade reports -1, the same value as a miss.
		if (which_balustrade_found ==0 && balustrade_left ==0) distance = -1.0f;
		else if (which_balustrade_found ==1 && balustrade_right ==0) distance = -1.0f;
		else
		{
			// Example: a road point just outside the inner border has negative raw distance, so
			// the center-pointing normal is reversed to face away from the center, back toward the
			// road.
			getClosestBorderNormalOrientationCoords(cx, cy, returnNormal);
			if (inverse_normal) returnNormal.scale(-1.0f);
		}
		return distance;
	}	
	
	@Override
	protected void transform(Vector2 dest, float add_rot)
	{
		// Rotation only; no offset or scale is applied here.
		rotate.rotate(dest, add_rot);
	}	
	
	@Override
	protected void transform_inv(Vector2 dest, float add_rot)
	{
		rotate_inv.rotate(dest, add_rot);
	}
	
	private void projectVector3ToCurve(Vector3 vector)
	{
		dummyV2.set(vector.vx, vector.vy);
		projectVector2Curve(dummyV2);
		vector.vx = dummyV2.vx;
		vector.vy = dummyV2.vy;
	}

	private void projectVector2Curve(Vector2 vector)
	{
		// Clamps the radius to the road ring while keeping the angle. Example: sx=2.5, dw=0.5,
		// point (3,0) gives l=3, clamped to 2.5, result (2.5,0).
		float xx = vector.vx;
		float yy = vector.vy;
		float angle = (float)Math.atan2(yy, xx);
		float l = mySqrt(xx*xx + yy*yy);
		if (l<sx-0.5f-dw) l = sx-0.5f-dw;
		if (l>sx-0.5f+dw) l = sx-0.5f+dw;
		vector.vx = (float)Math.cos(angle)*l;
		vector.vy = (float)Math.sin(angle)*l;
	}
	
	private boolean checkPointInStreet(Vector3 p, float R)
	{
		float l = mySqrt(p.vx*p.vx+p.vy*p.vy);
		// Strict comparisons, so a corner exactly on a border counts as outside and gets moved.
		return (l<R+dw && l>R-dw);
	} 

	@Override
	public void addToRenderList
	(	ArrayList<Float> list_vertices, ArrayList<Integer> list_indices,
		ArrayList<VertexFacts> list_vertices_facts, MyInt offset, SegmentShape ss, SegmentHeightfield hf,  int ax,  int ay,  int az, boolean addIceActionElement
	)
	{
		// A shape whose actionElement is 10 is rendered only when addIceActionElement is set.
		if (!addIceActionElement && ss.actionElement == 10) return;
		
		int offs = offset.get();
		int iterate;
		
		int nx = discretizationX, ny = discretizationY;
		// Centerline radius of the road ring.
		float R = sx-0.5f;
		boolean at_least_one_vertex_found_in_street;
		int no_of_iterations = 1;
		
		
		Vector3 dx_trans = new Vector3(dx, dy, 0), a_trans = new Vector3(ax, ay, az);
		Vector3 dummy = new Vector3();
		
		
		
		int tex = TextureID;
		// The standard street texture is swapped for a random street texture on every call.
		if (TextureID==TextureAtlas.getTextureNumberFromTextureAtlas(TextureAtlasPos.STD_STREET))
        {
			tex = TextureAtlas.getInstance().generateNewRandomStreetTexture().ordinal();
        }
		
		
		
		// loop on segment grid
		for (int x=0;x<nx-1;x++) for (int y=0;y<ny-1;y++)
		{
			at_least_one_vertex_found_in_street = false;
			// Corners are in shifted coordinates, so the ring center sits at the origin and
			// checkPointInStreet can use plain lengths.
			cornerA.set(dx+(float)(x+0)/(nx-1), dy+(float)(y+0)/(ny-1), 0);
			cornerB.set(dx+(float)(x+1)/(nx-1), dy+(float)(y+0)/(ny-1), 0);
			cornerC.set(dx+(float)(x+1)/(nx-1), dy+(float)(y+1)/(ny-1), 0); 
			cornerD.set(dx+(float)(x+0)/(nx-1), dy+(float)(y+1)/(ny-1), 0);
			
			// The else-if chain stops at the first corner found on the road.
			if 		(checkPointInStreet(cornerA, R)) at_least_one_vertex_found_in_street = true;
			else if (checkPointInStreet(cornerB, R)) at_least_one_vertex_found_in_street = true;
			else if (checkPointInStreet(cornerC, R)) at_least_one_vertex_found_in_street = true;
			else if (checkPointInStreet(cornerD, R)) at_least_one_vertex_found_in_street = true;
			
			if (at_least_one_vertex_found_in_street)
			{			
				// no_of_iterations is 1, so the corner fix-up runs once.
				for (iterate=0; iterate<no_of_iterations; iterate++)
				{
					if (!checkPointInStreet(cornerA, R))
					{
						// The empty statement means a successful handleBorderPoint has already
						// moved the corner; otherwise the corner is clamped radially.
						if (handleBorderPoint(0, 0, cornerA, R, x, y, nx, ny)); 
						else projectVector3ToCurve(cornerA);
					}					
					if (!checkPointInStreet(cornerB, R))
					{
						if (handleBorderPoint(1, 0, cornerB, R, x, y, nx, ny)); 
						else projectVector3ToCurve(cornerB);
					}
					if (!checkPointInStreet(cornerC, R))
					{
						if (handleBorderPoint(1, 1, cornerC, R, x, y, nx, ny)); 
						else projectVector3ToCurve(cornerC);
					}
					if (!checkPointInStreet(cornerD, R))
					{
						if (handleBorderPoint(0, 1, cornerD, R, x, y, nx, ny)); 
						else projectVector3ToCurve(cornerD);
					}
				}
		
				// Back to segment coordinates before the shape and heightfield lift each corner
				// onto the ground.
				cornerA.sub(cornerA, dx_trans);
				cornerB.sub(cornerB, dx_trans);
				cornerC.sub(cornerC, dx_trans);
				cornerD.sub(cornerD, dx_trans);
				
				cornerA.copy(getTranformedVectorFromGroundPlane(cornerA.vx, cornerA.vy, ss, hf, useVertexTransform));
				cornerB.copy(getTranformedVectorFromGroundPlane(cornerB.vx, cornerB.vy, ss, hf, useVertexTransform));
				cornerC.copy(getTranformedVectorFromGroundPlane(cornerC.vx, cornerC.vy, ss, hf, useVertexTransform));
				cornerD.copy(getTranformedVectorFromGroundPlane(cornerD.vx, cornerD.vy, ss, hf, useVertexTransform));
				
				dummy.copy(a_trans);
				
				// Returns the next free vertex offset, which the following quads and balustrades
				// build on.
				offs = addQuadForCurve(cornerA, cornerB, cornerC, cornerD, dummy, list_vertices, list_indices, list_vertices_facts, offs, null, 2, tex);
			}
		}

		//right balustrade
		if (balustrade_right>=1) offs = addBalustrade(R+dw, list_vertices, list_indices, list_vertices_facts, offs, ax, ay, az, ss, hf, dx_trans, balustrade_right);
		// The left balustrade follows the inner border and the right one the outer border.
		if (balustrade_left>=1) offs  = addBalustrade(R-dw, list_vertices, list_indices, list_vertices_facts, offs, ax, ay, az, ss, hf, dx_trans, balustrade_left);

		// Records the vertex range this segment added, then advances the shared offset.
		vertexStartOffs = offset.get();
		vertexEndOffs = offs;
		offset.set(offs);

	}
	
	/**
	 * Moves an off-road corner that lies on the square's outer edge to where the nearer border
	 * circle crosses that edge; returns false when no crossing applies, leaving the corner
	 * unchanged.
	 */
	private boolean handleBorderPoint(int typex, int typey, Vector3 a, float R, int x, int y, int nx, int ny)
	{
		Vector3[] bp = new Vector3[2];
		int possibilities = 0;
		bp[0] = new Vector3();
		bp[1] = new Vector3();
		
		float l = mySqrt(a.vx*a.vx+a.vy*a.vy);
		// Picks the outer border for a corner beyond the ring and the inner border for one inside
		// it.
		if (l>dw+R) R += dw;
		if (l<R-dw) R -= dw;
		
		// Only corners on the grid's outer edges are tested. Example: corner A of cell (0,0) tests
		// the bottom and left edges. At most one typey test and one typex test can pass, so bp
		// needs no more than two slots.
		if (typey==0 && y==0) {if (intersectCircleLineSegmentX(R, dy, dx, dx+1, bp[possibilities])) possibilities++;}
		if (typex==0 && x==0) {if (intersectCircleLineSegmentY(R, dx, dy, dy+1, bp[possibilities])) possibilities++;}
		if (typex==1 && x==nx-2) {if (intersectCircleLineSegmentY(R, dx+1, dy, dy+1, bp[possibilities])) possibilities++;}	
		if (typey==1 && y==ny-2) {if (intersectCircleLineSegmentX(R, dy+1, dx, dx+1, bp[possibilities]))  possibilities++;}
		
		if (possibilities>0)
		{
			if (possibilities==1) 
			{
				a.copy(bp[0]);
			}
			else
			{
				float l1, l2;
				dummy.sub(a,bp[0]);
				l1 = dummy.length_sqr();
				
				dummy.sub(a,bp[1]);
				l2 = dummy.length_sqr();
				
				// With two crossings, the one nearer the original corner wins.
				if (l1<l2) a.copy(bp[0]); else a.copy(bp[1]);
			}
			
			return true;
		}
		else return false;
	}	

	
	/**
	 * Only the non-negative root of x²+y²=R² is used, so a crossing with negative x is never
	 * reported.
	 */
	private boolean intersectCircleLineSegmentX(float R, float y, float x0, float x1, Vector3 intersectionPoint)
	{
		boolean isIntersecting = false;
		float sx = R*R - y*y;
		if (sx<0) return false;
		
		sx = mySqrt(sx);
		
		if (x0<=sx && x1>=sx) {isIntersecting = true; intersectionPoint.set(sx, y, 0);}		

		return isIntersecting;
	}
	
	/**
	 * Same as the X variant with the axes swapped: only the non-negative y root is used.
	 */
	private boolean intersectCircleLineSegmentY(float R, float x, float y0, float y1, Vector3 intersectionPoint)
	{
		boolean isIntersecting = false;
		float sy = R*R - x*x;
		if (sy<0) return false;
		
		sy = mySqrt(sy);
		
		if (y0<=sy && y1>=sy) {isIntersecting = true; intersectionPoint.set(x, sy, 0);}		

		return isIntersecting;
	}

	private int addBalustrade(float R, ArrayList<Float> list_vertices, ArrayList<Integer> list_indices, ArrayList<VertexFacts> list_vertices_facts, int offs, int ax, int ay, int az, SegmentShape ss, SegmentHeightfield hf, Vector3 dx_trans, int balustrade_style)
	{
		// Style 11 draws nothing.
		if (balustrade_style==11) return offs;
		
		int discretization = discretizationBalustrade, i, cutpoints;
		float angle1, angle2, angle_start, angle_stop;
		
		cutpoints=0;
		if (intersectCircleLineSegmentX(R, dy, dx, dx+1, cutPoints[cutpoints])) cutpoints++;
		if (intersectCircleLineSegmentX(R, dy+1, dx, dx+1, cutPoints[cutpoints])) cutpoints++;
		if (intersectCircleLineSegmentY(R, dx, dy, dy+1, cutPoints[cutpoints])) cutpoints++;
		if (intersectCircleLineSegmentY(R, dx+1, dy, dy+1, cutPoints[cutpoints])) cutpoints++;
		
		// Anything other than exactly two crossings, one where the arc enters the square and one
		// where it leaves, draws no balustrade.
		if (cutpoints>2) return offs;
		if (cutpoints<2) return offs;
		
		angle1 = (float)Math.atan2(cutPoints[0].vy, cutPoints[0].vx);
		angle2 = (float)Math.atan2(cutPoints[1].vy, cutPoints[1].vx);
		
		// Orders the angles so the arc runs from the smaller atan2 angle to the larger.
		if (angle1>angle2) {float dummy = angle1; angle1 = angle2; angle2 = dummy;}
		
		for (i=0;i<discretization;i++)
		{
			// Example: discretization 4 over angles 0 to π/2 gives pieces of π/8 each.
			angle_start = angle1+(angle2-angle1)*i/discretization;
			angle_stop  = angle1+(angle2-angle1)*(i+1)/discretization;
			
			Vector3 normalA = new Vector3(), normalB = new Vector3();
			
			normalA.set((float)Math.cos(angle_start), (float)Math.sin(angle_start), 0);
			normalB.set((float)Math.cos(angle_stop), (float)Math.sin(angle_stop), 0);
			
			// Points on the circle are shifted back to segment coordinates.
			cornerA.set(normalA.vx*R - dx, normalA.vy*R - dy, 0);
			cornerB.set(normalB.vx*R - dx, normalB.vy*R - dy, 0);
			
			// On the outer border the radial normal is reversed, so the normals on both borders
			// face the road.
			if (R>sx-0.5) normalA.scale(-1.0f);
			if (R>sx-0.5) normalB.scale(-1.0f);
			
			wholeContourShapeTransformation(normalA, 0.0f);
			wholeContourShapeTransformation(normalB, 0.0f);
			
			cornerA.copy(getTranformedVectorFromGroundPlane(cornerA.vx, cornerA.vy, ss, hf, useVertexTransform));
			cornerB.copy(getTranformedVectorFromGroundPlane(cornerB.vx, cornerB.vy, ss, hf, useVertexTransform));
			// C and D form the top edge at full height; A and B sit at half height, pushed along
			// their normals by the transition distance.
			cornerC.copy(cornerB); cornerC.vz += Globals.BalustradeRenderHeight;
			cornerD.copy(cornerA); cornerD.vz += Globals.BalustradeRenderHeight;
			cornerA.vz += Globals.BalustradeRenderHeight*0.5f;
			cornerB.vz += Globals.BalustradeRenderHeight*0.5f;
			
			dummy.copy(normalA);
			dummy.scale(Globals.BalustradeRenderLeftTransition); cornerA.add(cornerA,dummy);
			dummy.copy(normalB);
			dummy.scale(Globals.BalustradeRenderLeftTransition); cornerB.add(cornerB,dummy);
			dummy.set(ax, ay, az); cornerA.add(cornerA,dummy); cornerB.add(cornerB,dummy); cornerC.add(cornerC,dummy); cornerD.add(cornerD,dummy);
			// offsDummy carries the vertex offset into addQuadToRenderList and back out.
			offsDummy.i = offs;
			int colorID = Globals.BalustradeColorID;

			// The first and last arc pieces get end treatment, with false marking the start and
			// true the end.
			if (i==0) handleBalustradeEndings(cornerA,cornerB,cornerC,cornerD,balustrade_style,false);
			if (i==discretization-1) handleBalustradeEndings(cornerA,cornerB,cornerC,cornerD,balustrade_style,true);
			CollisionCyllinder.addQuadToRenderList(list_vertices, list_indices, list_vertices_facts, offsDummy, cornerA, cornerB, cornerC, cornerD, normalA,normalB,normalB,normalA, Globals.BalustradeTextureID, colorID, 1);				
			offs = offsDummy.i;
		}
		return offs;
	}

}
