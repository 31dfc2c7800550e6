/*
 * Bundles a color vector, alpha and texture number with a normal that the constructor leaves null.
 */
package com.bravalix.veloxfree.segment;

import com.bravalix.veloxfree.math.Vector3;

public class SegmentRenderingFacts
{
	Vector3 normal;
	Vector3 color;
	int texture;
	float alpha;
	
	SegmentRenderingFacts(Vector3 color_, float alpha_, int texture_)
	{
		color = color_;
		texture = texture_;
		alpha = alpha_;
	}
}
