/*
 * Rebuilds a Segment from the three float lists held by a SegmentToList. Index 0 of the contour
 * list and of the shape list picks the contour and shape type, and the entries after it fill that
 * object's fields. The heightfield list is read in blocks of 11 floats, and each block becomes one
 * heightfield. Unknown type codes fall back to a flat contour, a flat shape or a SinX heightfield.
 */
package com.bravalix.veloxfree.level;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.segment.Segment;
import com.bravalix.veloxfree.segment.contour.SegmentContour;
import com.bravalix.veloxfree.segment.contour.SegmentContourCurve;
import com.bravalix.veloxfree.segment.contour.SegmentContourFlat;
import com.bravalix.veloxfree.segment.heightfield.Heightfield;
import com.bravalix.veloxfree.segment.heightfield.Heightfield_CutPlanes;
import com.bravalix.veloxfree.segment.heightfield.Heightfield_Plane;
import com.bravalix.veloxfree.segment.heightfield.Heightfield_SinX;
import com.bravalix.veloxfree.segment.heightfield.Heightfield_SinY;
import com.bravalix.veloxfree.segment.heightfield.Heightfield_Sphere;
import com.bravalix.veloxfree.segment.heightfield.SegmentHeightfield;
import com.bravalix.veloxfree.segment.shape.SegmentShape;
import com.bravalix.veloxfree.segment.shape.SegmentShapeFlat;
import com.bravalix.veloxfree.segment.shape.SegmentShapeRamp;

public class ListToSegment {

	//the height field function needs a certain amount of parameters that we have to save in here to get the offset
	static int heightfield_function_parameter_length = 11;
	
	/**
	 * The contour list needs at least 17 entries and the shape list at least 15, otherwise a get
	 * call throws IndexOutOfBoundsException before any Segment is built.
	 */
	static Segment CreateSegmentFromList(SegmentToList stl)
	{
		//evalute contour
		final Segment s;
		final SegmentContour sc;
		
		// Unboxes the stored float and truncates it toward zero, so 1.9 reads as type code 1 and
		// -0.5 reads as 0.
		switch((int)((float)stl.contour.get(0))){
		case SegmentContour.CURVE:
			sc = new SegmentContourCurve();
			break;
		case SegmentContour.FLAT:
			sc = new SegmentContourFlat();
			break;
		default:
			sc = new SegmentContourFlat();
			break;
		}
		
		//position &dir
		sc.init(stl.contour.get(1), stl.contour.get(2), stl.contour.get(3), stl.contour.get(4), stl.contour.get(5), stl.contour.get(6), (int)((float)stl.contour.get(7)), (int)((float)stl.contour.get(8)));
		
		//make column?
		sc.isColumn = Globals.float2bool(stl.contour.get(9));
		//use neighbor for the ramps
		sc.useNeighborsToDetermineForce = Globals.float2bool(stl.contour.get(10));
		//discretization
		sc.discretizationX = (int)((float)stl.contour.get(11));
		sc.discretizationY = (int)((float)stl.contour.get(12));
		
		//transform matrix
		sc.useVertexTransform = Globals.float2bool(stl.contour.get(13));
		sc.discretizationBalustrade = (int)((float)stl.contour.get(14));
		
		//texture id
		sc.TextureID = (int)((float)stl.contour.get(15));
		sc.TextureIDColumn = (int)((float)stl.contour.get(16));
		
		// empty1 is static, so after this line every contour sees the value from the most recently
		// built segment, here the same entry as TextureIDColumn.
		SegmentContour.empty1 = stl.contour.get(16);
		

		//shape
		final SegmentShape ss;
		switch((int)((float)stl.shape.get(0))){
		case SegmentShape.FLAT:
			ss = new SegmentShapeFlat();
			break;
		case SegmentShape.RAMP:
			ss = new SegmentShapeRamp();
			break;
		default:
			ss = new SegmentShapeFlat();
			break;
		}

		// All eleven shape parameters pass through as floats, unlike the color and action ids
		// below, which are truncated to int.
		ss.init(stl.shape.get(1), stl.shape.get(2), stl.shape.get(3), stl.shape.get(4), stl.shape.get(5), stl.shape.get(6), stl.shape.get(7), stl.shape.get(8), stl.shape.get(9), stl.shape.get(10), stl.shape.get(11));
		ss.colorID = (int)((float)stl.shape.get(12));
		ss.colorColumnID = (int)((float)stl.shape.get(13));
		
		//actionelement
		ss.actionElement = (int)((float)stl.shape.get(14));

		//heightfields
		final SegmentHeightfield sh = new SegmentHeightfield();
		// Steps through the list in strides of 11. A size of 22 gives blocks at 0 and 11, and a
		// size of 0 leaves the SegmentHeightfield empty. A size of 15 makes the second block read
		// past the end and throw.
		for (int hf_count = 0; stl.heightfield.size() > hf_count; hf_count += heightfield_function_parameter_length)
		{
			final Heightfield h;
			switch((int)((float)stl.heightfield.get(hf_count + 0))){
			case Heightfield.SINX:
				h = new Heightfield_SinX();
				break;
			case Heightfield.SINY:
				h = new Heightfield_SinY();
				break;
			case Heightfield.SPHERE:
				h = new Heightfield_Sphere();
				break;
			case Heightfield.PLANE:
				h = new Heightfield_Plane();
				break;
			case Heightfield.CUT_PLANES:
				h = new Heightfield_CutPlanes();
				break;
			default:
				h = new Heightfield_SinX();
				break;
			}

			// Offsets 1 to 9 pass through as floats, and offset 10 is truncated to an int.
			h.init(stl.heightfield.get(hf_count + 1), stl.heightfield.get(hf_count + 2), stl.heightfield.get(hf_count + 3), stl.heightfield.get(hf_count + 4), stl.heightfield.get(hf_count + 5), stl.heightfield.get(hf_count + 6), stl.heightfield.get(hf_count + 7), stl.heightfield.get(hf_count + 8), stl.heightfield.get(hf_count + 9), (int)((float)stl.heightfield.get(hf_count + 10)));
			sh.addHeightfield(h);
			heightfield_function_parameter_length = 11;
		}
		
		s = new Segment(sc, ss, sh);
		
		return s;
	}
}
