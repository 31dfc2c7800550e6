package com.bravalix.veloxfree.level;

import com.bravalix.veloxfree.segment.Segment;
import com.bravalix.veloxfree.segment.heightfield.Heightfield;

import java.util.ArrayList;
import java.util.Iterator;

/**	Holds the parameter lists of a segment so that new segments can be crafted from it.
 */
public class SegmentToList {
	public	ArrayList<Float>shape;
	public	ArrayList<Float>contour;
	public	ArrayList<Float>heightfield;

	public	ArrayList<String>shapeString;
	public	ArrayList<String>contourString;
	public	ArrayList<String>heightfieldString;

	/**	Creates empty parameter lists.   */
	public SegmentToList()
	{
		shape= new ArrayList<Float>();
		contour= new ArrayList<Float>();
		heightfield= new ArrayList<Float>();

		shapeString= new ArrayList<String>();
		contourString= new ArrayList<String>();
		heightfieldString= new ArrayList<String>();
	}
	/**	Copies the parameter lists of the given segment.   */
	public SegmentToList(Segment ss)
	{
		shape= new ArrayList<Float>();
		contour= new ArrayList<Float>();
		heightfield= new ArrayList<Float>();

		shapeString= new ArrayList<String>();
		contourString= new ArrayList<String>();
		heightfieldString= new ArrayList<String>();

		// Each list receives the parameters as numbers and as strings.
		ss.shape.getParameterList(shape,shapeString);
		ss.contour.getParameterList(contour,contourString);
		// The same two heightfield lists are passed for every heightfield, so the parameters of
		// all heightfields share one list in iteration order.
		Iterator<Heightfield> iter=ss.heightfield.getHeightfieldList().iterator();
		while (iter.hasNext()) 
		{
			Heightfield hf_src= iter.next();
			hf_src.getParameterList(heightfield,heightfieldString);
		}
	}
	/**	create a new segment from this list.   */
	public Segment getNewSegmentFromList()
	{
		// Builds a new segment from these lists; the source segment is not used.
		return ListToSegment.CreateSegmentFromList(this);
	}
}
