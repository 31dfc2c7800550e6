/*
 * Describes a flat track strip spanning x from 0.5-dw to 0.5+dw in unit ground-plane coordinates
 * over the whole y range 0..1, with optional balustrades on either side. checkInContour and
 * getBalustradeDistanceAndNormal record which side was hit in which_balustrade_found, and
 * getClosestBorderNormalOrientationCoords then reads that value, so it must be called after one of
 * them. addToRenderList builds a gridded ground plate, bends each vertex onto the shape and
 * heightfield, and adds balustrade quads for enabled sides. It then appends column polygons when
 * isColumn is set and stores the resulting vertex range in vertexStartOffs and vertexEndOffs.
 */
package com.bravalix.veloxfree.segment.contour;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.level.CollisionBox;
import com.bravalix.veloxfree.math.MyInt;
import com.bravalix.veloxfree.math.Vector3;
import com.bravalix.veloxfree.segment.VertexFacts;
import com.bravalix.veloxfree.segment.heightfield.SegmentHeightfield;
import com.bravalix.veloxfree.segment.shape.SegmentShape;

import java.util.ArrayList;

public class SegmentContourFlat extends SegmentContour
{
	/**
	 * Static scratch vector shared by every instance; it is reassigned to whatever
	 * getTranformedVectorFromGroundPlane or ss.getNormal returns, so it does not stay the object
	 * created here.
	 */
	private static Vector3 dummy = new Vector3();
	
	
    
    /**
     * This constructor and init set the flat defaults (3 by 6 plate grid, 4 balustrade rows,
     * vertex transform on); the parameterised constructor only sets ContourType and keeps whatever
     * the superclass leaves.
     */
    public
    SegmentContourFlat()
    {
    	super();
		ContourType = FLAT;
		discretizationX = 3;
		discretizationY = 6;
		discretizationBalustrade = 4;
		useVertexTransform = true;
    }
	
    @Override
    public void
    init( float dw_, float sx_, float sy_, float dx_, float dy_, float rotation_, int balustrade_left_, int balustrade_right_ )
    {
    	// The flat defaults are re-applied after super.init, so a reused object ends with the same
    	// settings as a freshly default-constructed one.
    	super.init( dw_, sx_, sy_, dx_, dy_, rotation_, balustrade_left_, balustrade_right_ );
		ContourType = FLAT;
		discretizationX = 3;
		discretizationY = 6;
		discretizationBalustrade = 4;
		useVertexTransform = true;
    }
    
    public
    SegmentContourFlat( float dw_, float sx_, float sy_, float dx_, float dy_, float rotation_, int balustrade_left_, int balustrade_right_ )
    {
    	super( dw_, sx_, sy_, dx_, dy_, rotation_, balustrade_left_, balustrade_right_ );
		ContourType = FLAT;
    }
    
    @Override
    public boolean
    checkInContour( float x, float y )
    {
    	// Maps world x into contour units; with dw = 0.25 a point is inside only while xx lies
    	// between 0.25 and 0.75. The y value f is computed but plays no part in the result.
    	float xx = (dx+x)*sx_inv;
    	float f = (dy+y)*sy_inv;
    	if( xx < 0.5-dw )
    	{
    		// Side 0 means the point left the strip on the low-x side and side 1 on the high-x
    		// side; an inside point leaves which_balustrade_found unchanged.
    		which_balustrade_found = 0;
    		return false;
    	}
    	if( xx > 0.5+dw )
    	{
    		which_balustrade_found = 1;
    		return false;
    	}
    	return true;
    }
    
    @Override
    public void
    getClosestBorderNormalOrientationCoords( float x, float y, Vector3 normal )
    {
    	// The normal points back into the strip: +x from the left border, -x from the right.
    	if( which_balustrade_found == 0 )
    		normal.set( 1,0,0 );
    	else
    		normal.set( -1,0,0 );
    }
    
    @Override
    public float
    getBalustradeDistanceAndNormal( float x, float y, Vector3 returnNormal )
    {
		float distance;

    	// Here x is used as given, without the dx/sx_inv mapping, and the strip is split at 0.5
    	// with walls measured from 0 and 1. For example, x = 0.3 gives the left side, normal +x
    	// and distance 0.3, while x = 1.2 gives the right side, normal +x and distance 0.2.
    	if( x < 0 )
    	{
    		which_balustrade_found = 0;
			returnNormal.set( -1,0,0 );
			distance = -x;
		}else
    	if( x < 0.5 )
    	{
    		which_balustrade_found = 0;
			returnNormal.set( 1,0,0 );
    		distance = x;
		}else
    	if( x <= 1.0 )
    	{
    		which_balustrade_found = 1;
			returnNormal.set( -1,0,0 );
			distance = 1.0f-x;
		}else{
    		which_balustrade_found = 1;
			returnNormal.set( 1,0,0 );
			distance = x-1.0f;
    	}
		
		// is there a balustrade existing?
		if( which_balustrade_found == 0 && balustrade_left == 0 ) distance = -1;else
		if( which_balustrade_found == 1 && balustrade_right == 0 ) distance = -1;

		return distance;
    }
    
    @Override
    public void
    addToRenderList( ArrayList<Float> list_vertices, ArrayList<Integer> list_indices, ArrayList<VertexFacts> list_vertices_facts,
    				 MyInt offset, SegmentShape ss, SegmentHeightfield hf,
    				 int ax, int ay, int az,
    				 boolean addIceActionElement
    		)
    {
    	if( !addIceActionElement )
    	{
    		// A shape whose actionElement is 10 produces no geometry unless addIceActionElement
    		// asks for it.
    		if( ss.actionElement == 10 ) return;
    	}

    	int offs_start = offset.get();
    	int offs_end;

    	// add the main plate with discretization
    	int nx = discretizationX;
    	int ny = discretizationY;
    	// GroundQuad01 writes an nx by ny grid over the strip starting at offs_start and returns
    	// the next free vertex index.
    	offs_end = GroundQuad01( 0.5f-dw, 0.0f, 0.5f+dw, 1.0f, nx, ny,
		        				 list_vertices, list_indices, list_vertices_facts,
	        				 	 offs_start );
    	
		
    	// Transform it
    	for( int i = offs_start; i < offs_end; i++ )
		{
			// Vertices are packed as three floats each, so vertex i starts at float 3*i.
			int o = 3*i;
    		float x = list_vertices.get(o+0);
    		float y = list_vertices.get(o+1);
    		dummy = getTranformedVectorFromGroundPlane( x, y, ss, hf, useVertexTransform );
			list_vertices.set( o+0, dummy.vx + ax );
			list_vertices.set( o+1, dummy.vy + ay );
			list_vertices.set( o+2, dummy.vz + az );
		}
    	
    	
    	// is there any balustrade to be rendered?
    	if( balustrade_left >= 1 || balustrade_right >= 1 )
    	{
    		Vector3 normal = null;
    		// Balustrades are split along y into ny-1 pieces; with 4 rows the pieces run over
    		// 0..1/3, 1/3..2/3 and 2/3..1.
    		ny = discretizationBalustrade;
			Vector3 trans = new Vector3(ax,ay,az);
    		for( int yy = 0; yy < ny-1; yy++ )
    		{
    			for( int balustrade_LeftRight = 0; balustrade_LeftRight < 2; balustrade_LeftRight++ )
    			{
	    			float y0 = (float)yy     / (float)(ny-1);
	    			float y1 = (float)(yy+1) / (float)(ny-1);
					int balustrade_style = 0;
					boolean do_balustrade = false;
					float x = 0.5f;

					// Add LEFT balustrade
	    			if( balustrade_left >= 1 && balustrade_LeftRight == 0 )
	    			{
						x = 0.5f - dw;
						do_balustrade = true;
						normal = new Vector3( 1,0,0 );
						// The side normal is passed through the contour transformation so that the
						// outward offset follows the contour rather than raw x.
						wholeContourShapeTransformation( normal, 0 );
						balustrade_style = balustrade_left;
	    			}

					// Add RIGHT balustrade
	    			if( balustrade_right >= 1 && balustrade_LeftRight == 1 )
	    			{
						x = 0.5f + dw;
						do_balustrade = true;
						normal = new Vector3( -1,0,0 );
						wholeContourShapeTransformation( normal, 0 );
						balustrade_style = balustrade_right;
	    			}
					
					
					if( do_balustrade )
					{
						// a and b are the edge points at y0 and y1. c and d are those points
						// raised by the shape normal times BalustradeRenderHeight. a and b are
						// then lifted by half that height and pushed along the side normal by
						// BalustradeRenderLeftTransition.
						a.copy( getTranformedVectorFromGroundPlane( x, y0, ss, hf, useVertexTransform ) );
						b.copy( getTranformedVectorFromGroundPlane( x, y1, ss, hf, useVertexTransform ) );
						
						c.copy( a );
						dummy = ss.getNormal( c );
						dummy.scale( Globals.BalustradeRenderHeight );
						c.add( c, dummy );
						
						dummy.scale(0.5f );
						a.add( a, dummy );
						
						
						(dummy).copy(normal);
						(dummy).scale(Globals.BalustradeRenderLeftTransition);
						a.add( a, dummy );
						
						d.copy( b );
						dummy = ss.getNormal( b );
						dummy.scale( Globals.BalustradeRenderHeight );
						d.add( d, dummy );
						
						dummy.scale(0.5f );
						b.add( b, dummy );
						
						(dummy).copy(normal);
						(dummy).scale(Globals.BalustradeRenderLeftTransition);
						b.add( b, dummy );
						
						// The segment offset is added to all four corners last, matching what the
						// plate loop does for its vertices.
						a.add( a, trans );
						b.add( b, trans );
						c.add( c, trans );
						d.add( d, trans );

						// offsDummy carries the running vertex index into addQuadToRenderList and
						// is read back afterwards to continue from it.
						offsDummy.i = offs_end;
						
						// End caps go on the first piece (yy 0) and the last piece (yy ny-2); with
						// 4 rows the last piece is yy 2.
						if( yy == 0 )
							handleBalustradeEndings( a,b,d,c, balustrade_style, false );
						if( yy == ny-2 )
							handleBalustradeEndings( a,b,d,c, balustrade_style, true );

						
						CollisionBox.addQuadToRenderList( list_vertices, list_indices, list_vertices_facts,
				  				  offsDummy, a,b,d,c, normal,
	        				   	  Globals.BalustradeTextureID, Globals.BalustradeColorID, 1 );
						offs_end = offsDummy.i;
						
					}
    			}
    		}
    	}
    	
    	
    	// next free list element
    	offset.set( offs_end );
    	
    	
    	
    	// need to build a column?
    	if( isColumn )
    		ss.addColumnPolygons(list_vertices, list_indices,  list_vertices_facts, offset, ax,ay,az );
    	

    	// store needed indices
    	offs_end = offset.get();
    	// The stored range covers the plate, the balustrades and any column polygons.
    	this.vertexStartOffs = offs_start;
    	this.vertexEndOffs = offs_end;
    	
    	
    	// next free list element
    	offset.set( offs_end );
    }
}
