package com.bravalix.veloxfree.segment;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.math.MyInt;
import com.bravalix.veloxfree.math.Vector2;
import com.bravalix.veloxfree.math.Vector3;
import com.bravalix.veloxfree.segment.contour.SegmentContour;
import com.bravalix.veloxfree.segment.heightfield.SegmentHeightfield;
import com.bravalix.veloxfree.segment.shape.SegmentShape;

import java.util.ArrayList;

// Segment describes one level part unit
//
// a Segment consists of a Contour, a shape and a heightfield
// The Contour is the outer border line.
// The shape defines the dz on dx and dy.
// The heightfield is added on top of the shape's height.

public class Segment
{
	public int ax, ay, az; // The integer coordinates in levels space
	
	public SegmentContour contour;
	public SegmentShape shape;
	public SegmentHeightfield heightfield;
	
	// Constructors
	
	public Segment(SegmentContour sc, SegmentShape ss, SegmentHeightfield hf)
	{
		contour = sc;
		shape = ss;
		heightfield = hf;
	}
	
	// Functions
	
	private static Vector3 normal = new Vector3();
	/**
	 * These scratch vectors are static and shared by every Segment. getNormal and getForce return
	 * them, so copy a result before the next call.
	 */
	private static Vector3 dummy = new Vector3();
	private static Vector2 dummy2V = new Vector2();
	
	public Vector3 getNormal(Vector3 position)
	{
		normal.copy(shape.getNormal(position));
		if (!heightfield.exists()) return normal;
		// The heightfield only bends the normal for shape type 0 with no x or y rotation.
		// Otherwise the plain shape normal is returned.
		if ((shape.getType() == SegmentShape.FLAT) && (shape.rotation_x == 0) && (shape.rotation_y == 0))
		{
			shape.getDxDyPerOne(position, dummy2V);
			dummy.copy(position);
			heightfield.get_normal(normal, dummy.vx, dummy.vy, Globals.heightfieldDxForDifferentiation, dummy2V);
		}
		return normal;
	}
	
	private static Vector3 force = new Vector3();
	
	private Vector3 getHeightfieldForce(Vector3 position, float dist)
	{
		dummy.copy(position);
		dummy.vz -= heightfield.getHeight(position.vx, position.vy);
		// Only the rotated branch uses the heightfield-lowered dummy. The unrotated branch resets
		// dummy to the raw position.
		if ((shape.rotation_x == 0) && (shape.rotation_y == 0))
		{
			shape.getDxDyPerOne(position, dummy2V);
			dummy.copy(position);
			return heightfield.getForce(dummy, dist, dummy2V);
		} 
		else
		{
			force.copy(shape.getForce(dummy, dist));
			return force;
		}
	}
	
	public Vector3 getForce(Vector3 position, float dist)
	{
		if (!heightfield.exists())
		{
			dummy.copy(position);
			force.copy(shape.getForce(dummy, dist));
			return force;
		}
		// For non-zero shape types the point is lowered by the heightfield height, and the shape
		// computes the force.
		if (shape.getType() != SegmentShape.FLAT)
		{
			dummy.copy(position);
			dummy.vz -= heightfield.getHeight(position.vx, position.vy);
			force.copy(shape.getForce(dummy, dist));
		}
		else
			force.copy(getHeightfieldForce(position, dist));
		
		return force;
	}
	
	// Return the vertical coordinate in world coordinates
	public float getHeight(Vector3 position)
	{
		return shape.getHeight(position) + heightfield.getHeight(position.vx, position.vy);
	}

	public void addObject2RenderList(ArrayList<Float> list_vertices, ArrayList<Short> list_indices, MyInt offset)
	{
		int offs = offset.get();
		offset.set(offs);
	}
	
	/**
	 * This sets the back-links read by the contour and shape code, such as segment.shape, so it
	 * must run before those are used.
	 */
	public void setPositionLevelSpace(int x, int y, int z)
	{
		ax = x;
		ay = y;
		az = z;
		contour.setAccordingSegment(this);
		shape.setSegmentContour(contour);
		shape.setSegmentHeightfield(heightfield);
		heightfield.accordingSegment = this;
	}
	
}
