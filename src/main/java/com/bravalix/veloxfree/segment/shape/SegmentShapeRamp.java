/*
 * Models a ramp whose cross-section is a quarter circle: in local unit coordinates the surface
 * height is 1 - sqrt(1 - y*y), a circle of radius 1 around y = 0, z = 1. Queries map a world point
 * into local coordinates with transform_inv, work there, and map resulting directions back with
 * transform. getForce tests region cases in a fixed order and uses getNormal for points over the
 * surface. addColumnPolygons emits the column's bottom, back and profile-following side quads.
 * Results live in scratch fields that the next call overwrites.
 */
package com.bravalix.veloxfree.segment.shape;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.graphics.TextureAtlas;
import com.bravalix.veloxfree.graphics.TextureAtlasPos;
import com.bravalix.veloxfree.level.CollisionBox;
import com.bravalix.veloxfree.math.MyInt;
import com.bravalix.veloxfree.math.Vector3;
import com.bravalix.veloxfree.segment.VertexFacts;
import com.bravalix.veloxfree.segment.contour.SegmentContour;

import java.util.ArrayList;

public class SegmentShapeRamp extends SegmentShape
{
	/**
	 * Static scratch shared by every ramp; getForce returns it directly in the curve and surface
	 * cases, so callers must copy the result before the next call on any ramp.
	 */
	static private Vector3 dummy = new Vector3();

	Vector3 cornerA = new Vector3();
	Vector3 cornerB = new Vector3();
	Vector3 cornerC = new Vector3();
	Vector3 cornerD = new Vector3();
	Vector3 dx = new Vector3();

	public SegmentShapeRamp()
	{
		super();
		ShapeType = RAMP;
	}

	@Override
	public void init(float sx_, float sy_, float sz_, float dx_, float dy_, float dz_, float rotation_x_,
			float rotation_y_, float rotation_z_, float z0_, float z1_)
	{
		super.init(sx_, sy_, sz_, dx_, dy_, dz_, rotation_x_, rotation_y_, rotation_z_, z0_, z1_);
		ShapeType = RAMP;
	}

	public SegmentShapeRamp(float sx_, float sy_, float sz_, float dx_, float dy_, float dz_, float rotation_x_,
			float rotation_y_, float rotation_z_, float z0_, float z1_)
	{
		super(sx_, sy_, sz_, dx_, dy_, dz_, rotation_x_, rotation_y_, rotation_z_, z0_, z1_);
		ShapeType = RAMP;
	}

	static private Vector3 dummy_vec = new Vector3();
	
	@Override 
	public Vector3 getNormal(Vector3 v01)
	{
		dummy_vec.copy(v01);
		transform_inv(dummy_vec);

		// In local coordinates the normal points from the surface point toward the circle center,
		// (0, -y, 1 - z): at y = 0, z = 0 it is straight up (0, 0, 1), and at y = 1, z = 1 it is
		// (0, -1, 0).
		normal.set(0.0f, -dummy_vec.vy, 1.0f - dummy_vec.vz);
		normal.normalize();
		transform(normal, 0.0f);

		return normal;
	}


	static Vector3 clamp_vec = new Vector3();
	static Vector3 force = new Vector3();

	@Override
	public Vector3 getForce(Vector3 v01, float dist)
	{
		dummy_vec.copy(v01);
		transform_inv(dummy_vec);

		pos01Transformed.copy(dummy_vec);
		if (contour.ContourType == SegmentContour.CURVE)
		{
			// make sure to return zero if outside contour
			if (!contour.checkInContour(pos01Transformed.vx, pos01Transformed.vy))
			{
				dummy.zero();
				return dummy;
			}
		}

		force.zero();
		// Branches are tried in this order and the first match wins, so a point above vz = 1 gets
		// no force even when it is also beside or behind the ramp.
		if (dummy_vec.vz > 1.0f)
		{
			// above structure
			force.zero(); 
			transform(force, 0.0f); // transform back
			return force;
		}
		else if (contour.isColumn && (dummy_vec.vy > 1.0f))
		{
			// outside (prism area)
			clamp_vec.copy(dummy_vec);
			clamp_vec.clamp01();
			force.sub(dummy_vec, clamp_vec);
			float distance = force.length();
			if (distance < Globals.collisionForceDist)
			{
				// Rescales the offset to length collisionForceDist - distance, pointing away from
				// the clamped point: 0.1 out with a limit of 0.3 gives a push of 0.2, and at or
				// past the limit there is none.
				force.scale((1.0f / distance) * (Globals.collisionForceDist - distance));
			}
			else
			{
				force.zero();
			}
			transform(force, 0.0f); // transform back
			return force;
		}
		else if (dummy_vec.vy < 0.0f)
		{
			// under structure
			force.zero();
			transform(force, 0.0f); // transform back
			return force;
		}
		else if ((dummy_vec.vx < 0.0f) || (dummy_vec.vx > 1.0f))
		{
			// outside structure (left or right)
			determineForceToClampToBorderAndHeightfield(dummy_vec, force);
			transform(force, 0.0f); // transform back
			return force;
		}
		else if (dummy_vec.vz < 0.0f)
		{
			// (under heightfield)
			determineForceToClampToBorderAndHeightfield(dummy_vec, force);
			transform(force, 0.0f); // transform back
			return force;
		}

		// default:
		// vectorToLineFromAToB has direction from position to nearest surface point
		dummy.set(dummy_vec.vx, 0.0f, 1.0f);
		// dummy now runs from the point to the circle axis at (vx, 0, 1); 1 minus its length is
		// the signed distance to the surface, positive on the open side above the curve.
		dummy.sub(dummy, dummy_vec);
		float distance = 1.0f - dummy.length();
		// distance is now the desired force
		if (distance > 0.0f)
		{
			// force moves away
			distance = dist - distance;
			if (distance < 0.0f)
			{
				distance = 0.0f;
			}
		}
		else
		{
			// force moves towards
			distance = -dist - distance;
			if (distance > 0.0f)
			{
				distance = 0.0f;
			}
		}
		// force points along the surface normal
		dummy.copy(getNormal(v01));
		dummy.scale(distance);
		return dummy;
	}

	@Override 
	public float getHeightInOrientationCoords(float px, float py)
	{
		// Only py is used, as the profile is constant along x; for |py| <= 1, py = 0.6 gives 1 -
		// 0.8 = 0.2 and py = 1 gives 1.
		return 1 - (float) Math.sqrt(1 - py * py);
	}

	@Override
	public float getHeight(Vector3 v01)
	{
		return getHeight(v01.vx, v01.vy, v01.vz);
	}
	
	// returns the local height at v01 (between zero and Z direction)
	public float getHeight(float px, float py, float pz)
	{
		dummy_vec.set(px, py, pz);
		transform_inv(dummy_vec);

		return 1 - (float) Math.sqrt(1 - dummy_vec.vy * dummy_vec.vy);
	}

	@Override
	public void vertexTransform(Vector3 v01)
	{
		// Keeps 0 at 0 and 1 at 1 but maps 0.5 to 0.75, pulling evenly spaced samples toward y = 1
		// where the quarter circle is steepest.
		v01.vy = 1 - ((1 - v01.vy) * (1 - v01.vy));
	}

	// vertex data
	@Override
	public void addColumnPolygons(ArrayList<Float> list_vertices, ArrayList<Integer> list_indices,
			ArrayList<VertexFacts> list_vertices_facts, MyInt offset, int ax, int ay, int az)
	{
		int texture, i;
		float y0, y1, y2, h01, h11;

		dx.set(ax, ay, az);

		dummy.set(0, 0, 0);
		contour.wholeContourShapeTransformation(dummy);
		heightfield.getHeight(dummy.vx, dummy.vy);

		dummy.set(0, 1, 0);
		contour.wholeContourShapeTransformation(dummy);
		h01 = heightfield.getHeight(dummy.vx, dummy.vy);

		dummy.set(1, 0, 0);
		contour.wholeContourShapeTransformation(dummy);
		heightfield.getHeight(dummy.vx, dummy.vy);

		dummy.set(1, 1, 0);
		contour.wholeContourShapeTransformation(dummy);
		h11 = heightfield.getHeight(dummy.vx, dummy.vy);

		// get texture
		texture = contour.TextureIDColumn;
		if (texture == TextureAtlas.getTextureNumberFromTextureAtlas(TextureAtlasPos.STD_STREET))
		{
			// set random street texture
			TextureAtlasPos tap;
			tap = TextureAtlas.getInstance().generateNewRandomStreetTexture();
			texture = tap.ordinal();
		}

		// column prism (each with own vertices)
		Vector3 normal = new Vector3(0, 0, -1);
		cornerA.set(0, 0, 0);
		cornerB.set(1, 0, 0);
		cornerC.set(1, 1, 0);
		cornerD.set(0, 1, 0);
		transformABCD(cornerA, cornerB, cornerC, cornerD, dx, normal);
		CollisionBox.addQuadToRenderList(list_vertices, list_indices, list_vertices_facts, offset, cornerA, cornerB,
				cornerC, cornerD, normal, texture, colorColumnID, 3);

		// column back side
		normal = new Vector3(0, 1, 0);
		cornerA.set(0, 1, 0);
		cornerB.set(1, 1, 0);
		cornerC.set(1, 1, 1 + h11);
		cornerD.set(0, 1, 1 + h01);
		transformABCD(cornerA, cornerB, cornerC, cornerD, dx, normal);
		CollisionBox.addQuadToRenderList(list_vertices, list_indices, list_vertices_facts, offset, cornerA, cornerB,
				cornerC, cornerD, normal, texture, colorColumnID, 3);

		// column side panel - LEFT and RIGHT - all using colorColumn
		for (int side = 0; side < 2; side++)
		{
			// Each quad spans two sample steps: A, B, C follow the top edge at y0, y1, y2, and D
			// stays at the bottom back corner (side, 1, 0). With discretizationY = 4 the steps are
			// 0, 1/3, 2/3 and 2/3, 1, 4/3, the last clamped to 1.
			for (i = 0; i < contour.discretizationY/2; i++)
			{
				y0 = (i * 2 + 0) / (float) (contour.discretizationY - 1);
				y1 = (i * 2 + 1) / (float) (contour.discretizationY - 1);
				y2 = (i * 2 + 2) / (float) (contour.discretizationY - 1);
				if (y2 > 1)
				{
					y2 = 1;
				}
				
				if (side == 0)
				{
					normal = new Vector3(-1, 0, 0);
				}
				else
				{
					normal = new Vector3(+1, 0, 0);
				}

				cornerA.set(side, y0, 0);
				if (contour.useVertexTransform) vertexTransform(cornerA);
				dummy.copy(cornerA);
				contour.wholeContourShapeTransformation(dummy);
				// The top edge is the heightfield height plus the ramp profile, both taken at the
				// contour-transformed point; vertexTransform, when enabled, bends y before that.
				cornerA.vz = heightfield.getHeight(dummy.vx, dummy.vy) + getHeight(dummy);

				cornerB.set(side, y1, 0);
				if (contour.useVertexTransform) vertexTransform(cornerB);
				dummy.copy(cornerB);
				contour.wholeContourShapeTransformation(dummy);
				cornerB.vz = heightfield.getHeight(dummy.vx, dummy.vy) + getHeight(dummy);

				cornerC.set(side, y2, 0);
				if (contour.useVertexTransform) vertexTransform(cornerC);
				dummy.copy(cornerC);
				contour.wholeContourShapeTransformation(dummy);
				cornerC.vz = heightfield.getHeight(dummy.vx, dummy.vy) + getHeight(dummy);

				cornerD.set(side, 1, 0);
				if (contour.useVertexTransform) vertexTransform(cornerD);

				transformABCD(cornerA, cornerB, cornerC, cornerD, dx, normal);
				CollisionBox.addQuadToRenderList(list_vertices, list_indices, list_vertices_facts, offset, cornerD,
						cornerC, cornerB, cornerA, normal, texture, colorColumnID, 3);
			}
		}
	}
}
