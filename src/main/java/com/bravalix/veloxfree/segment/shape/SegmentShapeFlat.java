package com.bravalix.veloxfree.segment.shape;

import com.bravalix.veloxfree.graphics.TextureAtlas;
import com.bravalix.veloxfree.graphics.TextureAtlasPos;
import com.bravalix.veloxfree.level.CollisionBox;
import com.bravalix.veloxfree.math.MyInt;
import com.bravalix.veloxfree.math.Vector2;
import com.bravalix.veloxfree.math.Vector3;
import com.bravalix.veloxfree.segment.VertexFacts;
import com.bravalix.veloxfree.segment.contour.SegmentContour;

import java.util.ArrayList;

public class SegmentShapeFlat  extends SegmentShape
{
	/**
	 * Shared scratch vectors. getForce may return force or dummy itself, and either is overwritten
	 * by later calls.
	 */
	static Vector3 clamp_vec = new Vector3();
	static Vector3 force_direction = new Vector3();
	static Vector3 force = new Vector3();

	/**
	 * The plane z = z0 + (z1-z0)*y has normal (0, z0-z1, 1). For z0 0 and z1 1 that is (0,-1,1)/√2
	 * in orientation coordinates.
	 */
	private Vector3 normal_original = new Vector3();		// as the original is also transformed it has to be "backuped" from time to time

	Vector3 a = new Vector3();
	Vector3 b = new Vector3();
	Vector3 c = new Vector3();
	Vector3 d = new Vector3();
	/**
	 * This Vector3 hides the inherited float dx inside this class.
	 */
	Vector3 dx = new Vector3();

	/**
	 * normal_original stays (0,0,0) until init runs.
	 */
	public SegmentShapeFlat()
	{
		super();
		ShapeType = FLAT;
	}

	public SegmentShapeFlat
		(float sx, float sy, float sz,
		float dx, float dy, float dz,
		float rotation_x, float rotation_y, float rotation_z,
		float z0, float z1
		)
	{
		super
			(sx, sy, sz,
			dx, dy, dz,
			rotation_x, rotation_y, rotation_z,
			z0, z1
			);
		ShapeType = FLAT;
		normal_original.set(0, z0-z1, 1);
		normal_original.normalize();
	}
	
	@Override
	public void init
		(float sx, float sy, float sz,
		 float dx, float dy, float dz,
		 float rotation_x, float rotation_y, float rotation_z,
		 float z0, float z1
		 )
	{
		super.init
			(sx, sy, sz,
			dx, dy, dz,
			rotation_x, rotation_y, rotation_z,
			z0, z1
			);
		ShapeType = FLAT;
		normal_original = new Vector3();
		normal_original.set(0, z0-z1, 1);
		normal_original.normalize();
	}

	// gets a normalized normal with direction Vector3.OneZ, that is then transformed
	@Override
	public Vector3 getNormal(Vector3 pos01)
	{
		// An exactly level plate skips the normalize.
		if (z0 == z1) 
		{
			normal.copy(Vector3.OneZ);
		}
		else
		{
			// somehow needs inverted sign here
			normal.set(0, z0-z1, 1);
			normal.normalize();
		}
				
		// Rotated as a direction only. The result is the shared static normal.
		transform(normal, 0);

		return normal;
	}
	
	// in level coordinates
	@Override
	public Vector3 getForce(Vector3 pos01, float dist)
	{
		Vector3 res;
		
		dummy.copy(pos01);
		transform_inv(dummy); // go to orientation coordinates

		pos01Transformed.copy(dummy);

		// shapes outside the contour can be written as a kind of plate shaped contour
		// but the contour height is then high and a bit out of the contour area.
		// to avoid that the bouncing occurs exactly that (inside the contour area) 
		// restricts the bouncing to the contour range.
		if (contour.ContourType == SegmentContour.CURVE && !contour.checkInContour(pos01.vx, pos01.vy))
		{		
			res = dummy;
			res.zero();
		}
		else
		{
			res = dummy;

			// outside the 0..1 range: clamp to border and heightfield
			if (dummy.vx < 0 || dummy.vx > 1 || dummy.vy < 0 || dummy.vy > 1)
			{
				determineForceToClampToBorderAndHeightfield(dummy, force);
				transform(force, 0);
				return force;
			}

			float temp;
			temp = res.vz;
			res.vz -= z0; // heigth shifted to get z=0 as base
			// Signed distance from the plane through height z0, positive on the normal side.
			float distToPlane = res.dot(normal_original);
			if (distToPlane > 0)
			{
				// Above the plane the push is dist minus the distance, never negative, e.g. dist
				// 0.5 and distance 0.2 give 0.3. Below the plane it is mirrored and never
				// positive.
				distToPlane = dist-distToPlane; // inverse sign...
				if (distToPlane < 0) distToPlane = 0; // no force
			}
			else
			{
				distToPlane = -dist-distToPlane;
				if (distToPlane > 0) distToPlane = 0;
			}
			// transform back to outer coordinate system with get normal
			res.copy(getNormal(pos01));
			res.scale(distToPlane);
		}
		return res;
	}

	@Override
	public float getHeightInOrientationCoords(float vx, float vy)
	{
		return interpolate(z0, z1, vy);
	}

	@Override
	public void getDxDyPerOne(Vector3 pos01, Vector2 rv)
	{
		// Gives the horizontal change over the full vy 0..1 after rotation. The z part is dropped.
		dummy.set(0, z1-z0, 0); // this is the shape - directional vector from height 0 to height 1.
		transform(dummy, 0);  // transform into world system
		rv.vx = dummy.vx;
		rv.vy = dummy.vy;
	}

	@Override
	public float getHeight(Vector3 pos01)
	{
		dummy.copy(pos01);
		transform_inv(dummy);
		return interpolate(z0, z1, dummy.vy);
	}

	
	// Flat Shape Interface Implementations
	@Override
	public void vertexTransform(Vector3 vIn)
	{
	}
	
	@Override
	public void addColumnPolygons (ArrayList<Float> list_vertices, ArrayList<Integer> list_indices, ArrayList<VertexFacts> list_vertices_facts, MyInt actIndicesArrayOffset, int xNoOfDiffTextures, int yNoOfDiffTextures, int textureNumber)
	{
		// Samples the heightfield at the four contour corners in level coordinates; the side quads
		// add these heights to z0 and z1.
		dummy.set (0.0f, 0.0f, 0.0f);
		contour.wholeContourShapeTransformation(dummy);
		// heightfield heights at the four corners
		float z00, z01, z10, z11;
		z00 = heightfield.getHeight(dummy.vx, dummy.vy);
		
		dummy.set (0.0f, 1.0f, 0.0f);
		contour.wholeContourShapeTransformation(dummy);
		z01 = heightfield.getHeight(dummy.vx, dummy.vy);

		dummy.set (1.0f, 0.0f, 0.0f);
		contour.wholeContourShapeTransformation(dummy);
		z10 = heightfield.getHeight(dummy.vx, dummy.vy);

		dummy.set (1.0f, 1.0f, 0.0f);
		contour.wholeContourShapeTransformation(dummy);
		z11 = heightfield.getHeight(dummy.vx, dummy.vy);
		
		dx.set (xNoOfDiffTextures, yNoOfDiffTextures, textureNumber);
		
		int tex;
		tex = contour.TextureIDColumn;
		// The standard street column texture is swapped for a random street texture on every call.
		if (tex == TextureAtlas.getTextureNumberFromTextureAtlas(TextureAtlasPos.STD_STREET))
		{
			TextureAtlasPos s = TextureAtlas.getInstance().generateNewRandomStreetTexture();
			tex = s.ordinal();
		}

		// bottom, negative z direction
		Vector3 normal = new Vector3 (0.0f, 0.0f, -1.0f);
		a.set (0.0f, 0.0f, 0.0f);
		b.set (1.0f, 0.0f, 0.0f);
		c.set (1.0f, 1.0f, 0.0f);
		d.set (0.0f, 1.0f, 0.0f);
		transformABCD(a, b, c, d, dx, normal);		
		CollisionBox.addQuadToRenderList (list_vertices, list_indices, list_vertices_facts, actIndicesArrayOffset, a, b, c, d, normal, tex, colorColumnID, 3);

		// positive y direction
		Vector3 normal1 = new Vector3 (0.0f, 1.0f, 0.0f);
		a.set (0.0f, 1.0f, 0.0f);
		b.set (1.0f, 1.0f, 0.0f);		
		// The top edge is the shape height plus the heightfield at that corner, e.g. z1 plus z11.
		c.set (1.0f, 1.0f, z1+z11);
		d.set (0.0f, 1.0f, z1+z01);
		transformABCD(a, b, c, d, dx, normal1);		
		CollisionBox.addQuadToRenderList (list_vertices, list_indices, list_vertices_facts, actIndicesArrayOffset, a, b, c, d, normal1, tex, colorColumnID, 3);
		
		// negative y direction
		Vector3 normal2 = new Vector3 (0.0f, -1.0f, 0.0f);
		a.set (0.0f, 0.0f, 0.0f);
		b.set (1.0f, 0.0f, 0.0f);
		c.set (1.0f, 0.0f, z0+z10);
		d.set (0.0f, 0.0f, z0+z00);
		transformABCD(a, b, c, d, dx, normal2);
		CollisionBox.addQuadToRenderList (list_vertices, list_indices, list_vertices_facts, actIndicesArrayOffset, a, b, c, d, normal2, tex, colorColumnID, 3);

		// negative x direction
		Vector3 normal3 = new Vector3 (-1.0f, 0.0f, 0.0f);
		a.set (0.0f, 0.0f, 0.0f);
		b.set (0.0f, 0.0f, z0+z00);
		c.set (0.0f, 1.0f, z1+z01);
		d.set (0.0f, 1.0f, 0.0f);
		transformABCD(a, b, c, d, dx, normal3);		
		CollisionBox.addQuadToRenderList (list_vertices, list_indices, list_vertices_facts, actIndicesArrayOffset, a, b, c, d, normal3, tex, colorColumnID, 3);

		// positive x direction
		Vector3 normal4 = new Vector3 (1.0f, 0.0f, 0.0f);
		a.set (1.0f, 0.0f, 0.0f);
		b.set (1.0f, 0.0f, z0+z10);
		c.set (1.0f, 1.0f, z1+z11);
		d.set (1.0f, 1.0f, 0.0f);
		transformABCD(a, b, c, d, dx, normal4);
		CollisionBox.addQuadToRenderList (list_vertices, list_indices, list_vertices_facts, actIndicesArrayOffset, a, b, c, d, normal4, tex, colorColumnID, 3);
	}
}
