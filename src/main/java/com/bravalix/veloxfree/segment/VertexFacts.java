/*
 * Per-vertex data kept alongside a vertex position: its kind (object, balustrade, ground or
 * column), a color ID, a texture number and texture coordinates, a normal and the owning Segment.
 */
package com.bravalix.veloxfree.segment;

import com.bravalix.veloxfree.math.Vector3;

public class VertexFacts
{
	public static final int OBJECT = 0, BALUSTRADE = 1, GROUND = 2, COLUMN = 3;
	public static final int ACTION_NORMAL = 4, ACTION_ALPHA = 5;
	
	public int type;
	public int colorID;
	public int texture;
	public float tex_x, tex_y;
	public Vector3 normal;
	public Segment segment;
	
	public VertexFacts(Segment segment_, Vector3 normal_, int colorID_, int type_, int texture_, float tex_x_, float tex_y_)
	{
		segment = segment_;
		type = type_;
		texture = texture_;
		tex_x = tex_x_;
		tex_y = tex_y_;
		normal = normal_;
		colorID = colorID_;
	}
}
