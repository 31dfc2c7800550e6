/*
 * Builds, for each cell of a tile's segment grid, a 3x3x3 mask of the neighbor cells whose normals
 * are used at segment transitions. fillPerSegmentTransitions clears the output grid and creates a
 * mask for every cell that has a segment anywhere in its block. It then marks the center, tests
 * the six face neighbors, and tests edge and corner neighbors only where their adjacent faces
 * stayed unmarked. Last, it overwrites the up and down entries by segment existence. The tests
 * call tryToAddSegmentToPerSegmentTransition, which compares heights sampled along a diagonal and
 * shares static scratch vectors across all calls.
 */
package com.bravalix.veloxfree.level;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.math.Vector3;
import com.bravalix.veloxfree.segment.Segment;

import java.lang.reflect.Array;

/** Marks for one segment cell which entries of its 3x3x3 neighborhood (including itself)
 * have their normals used at the segment transition.
 */
public class  PerSegmentTransition {
	/**
	 * Scratch positions overwritten on every sample of tryToAddSegmentToPerSegmentTransition, so
	 * their values mean nothing between calls.
	 */
	static Vector3 pos_root=new Vector3();
	static Vector3 pos_dst=new Vector3();
	static Vector3 dummy=new Vector3();
	
	 /**
	  * Offsets -1..1 are stored at index offset+1, so [1][1][1] is the cell itself.
	  */
	 private boolean [][][] useNormalsOfNeighbor;
	 PerSegmentTransition() 
	 {
		    int[] dim = { 3, 3, 3 };
		    // Array.newInstance with dim {3,3,3} yields boolean[3][3][3], already all false, so
		    // the clean call only restates that.
		    useNormalsOfNeighbor=(boolean[][][])Array.newInstance(boolean.class, dim);
			cleanUseNormalsOfNeighbor();
	 }
	/**
	 * Offsets outside -1..1 throw ArrayIndexOutOfBoundsException.
	 */
	public boolean getUseNormalsOfNeighbor(final int x,final int y,final int z)
	{
		// indices are from -1 to 1.
		return useNormalsOfNeighbor[x+1][y+1][z+1];
	}
	void setUseNormalsOfNeighbor(final int x,final int y,final int z,final boolean b)
	{
		// input indices are from -1 to 1.
		useNormalsOfNeighbor[x+1][y+1][z+1]=b;		
	}
	void cleanUseNormalsOfNeighbor()
	{
		for(int x=0;x<3;x++)
			for(int y=0;y<3;y++)
				for(int z=0;z<3;z++)
				{
					useNormalsOfNeighbor[x][y][z]=false;
				}
	}
	void setMedianToTrue()
	{
		//center object
		useNormalsOfNeighbor[0+1][0+1][0+1]=true;		
	}
	/**
	 * Both entries are assigned, so a false argument clears an entry that the sampling set
	 * earlier.
	 */
	void setUpAndDownToTrue(final boolean up,final boolean down)
	{
		useNormalsOfNeighbor[0+1][0+1][0+1+1]=up;		
		useNormalsOfNeighbor[0+1][0+1][0+1-1]=down;		
	}
	public void output()
	{
		for(int x=-1;x<=1;x++)
			for(int y=-1;y<=1;y++)
				for(int z=-1;z<=1;z++)
					Globals.debug(x+":"+y+":"+z+"->"+this.getUseNormalsOfNeighbor(x, y, z));
	}
	/**
	 * Marks neighbor (xx,yy,zz) on perSegmentTransition when some sample point shows a large
	 * enough height gap between the destination and the root, including the root's below and above
	 * segments.
	 */
	public static void tryToAddSegmentToPerSegmentTransition(Segment s_root,final Segment s_dst,final  int xx,final int yy,final int zz,
			PerSegmentTransition perSegmentTransition,Segment s_belowRoot,Segment s_aboveRoot)
	{
		int ixMax=Globals.perSegmentTransition_SamplePoints;
		// the neighbor is marked as soon as one sample point exceeds the height difference threshold.
		float segmentTransitionIsAddedAtHeightDifferenceSqr=Globals.segmentTransitionIsAddedAtHeightDifferenceSqr;
		for(int ix=0;ix<ixMax;ix++)
		{
			// Spreads ixMax samples evenly over 0..1; with ixMax=5 ddx is 0, 0.25, 0.5, 0.75, 1.
			float ddx=(ix)/(float)(ixMax-1);
			// sample along the diagonal; the destination uses the mirrored offset.
			pos_root.set(xx+ddx,yy+ddx,zz+ddx);
			// With xx=1 the root x becomes 1+ddx, clamped to 0.999, and the destination x becomes
			// -1+ddx, clamped to 0.001. Both therefore sample the shared face; an axis with offset
			// 0 samples ddx in both segments.
			pos_root.clampMinMax(0.001f,0.999f);
			pos_dst.set(-xx+ddx,-yy+ddx,-zz+ddx);
			pos_dst.clampMinMax(0.001f,0.999f);
			float height_root=(-0.01f);
			if (s_root!=null)height_root=s_root.getHeight(pos_root);

			float height_ofSegmentBelow_root=height_root;
			if (s_belowRoot!=null)
				height_ofSegmentBelow_root=s_belowRoot.getHeight(pos_root)-1;
			float height_ofSegmentAbove_root=height_root;
			if (s_aboveRoot!=null)
				height_ofSegmentAbove_root=s_aboveRoot.getHeight(pos_root)+1;
			
			float height_dst=(-0.5f);
			// Adding zz moves the destination height into the root's frame; the -0.5 default never
			// matters because the test below requires s_dst.
			if (s_dst!=null)height_dst=s_dst.getHeight(pos_dst)+zz;
			float height_difference=height_dst-height_root;
			float height_differenceSegmentBelow=height_dst-height_ofSegmentBelow_root;
			float height_differenceSegmentAbove=height_dst-height_ofSegmentAbove_root;
			float heightDelta=0f;
			// Downward neighbors need a larger gap: with ForceDist 0.2 the extra allowance is 0.8
			// squared, 0.64.
			if(zz==-1)
			{
				heightDelta=1f-Globals.ForceDist;
				heightDelta*=heightDelta;
			}
			
			// Squared values compare magnitudes without abs or sqrt. When below or above is
			// missing, its test equals the root test.
			if( 	s_dst!=null &&
					height_difference*height_difference>heightDelta+segmentTransitionIsAddedAtHeightDifferenceSqr
					&&
					height_differenceSegmentBelow*height_differenceSegmentBelow>heightDelta+segmentTransitionIsAddedAtHeightDifferenceSqr
					&&
					height_differenceSegmentAbove*height_differenceSegmentAbove>heightDelta+segmentTransitionIsAddedAtHeightDifferenceSqr)
				{
					perSegmentTransition.setUseNormalsOfNeighbor(xx, yy, zz,true);
					// stop sampling
					ix=ixMax;
				}
		}
	}
	/**
	 * The grid is probed at coordinates one cell outside 0..ms-1, so tile.getSegment receives
	 * out-of-range positions at the borders.
	 */
	public static void fillPerSegmentTransitions(int ms_x,int ms_y,int ms_z,PerSegmentTransition [][][] perSegmentTransition,final Tile tile)
	{
		// Reset to null so cells with no segment in their block stay null for callers.
		for(int x=0;x<ms_x;x++)
			for(int y=0;y<ms_y;y++)
				for(int z=0;z<ms_z;z++)
					perSegmentTransition[x][y][z]=null;
		for(int x=0;x<ms_x;x++)
			for(int y=0;y<ms_y;y++)
				for(int z=0;z<ms_z;z++)
				{
					
					boolean segmentNeighborExists=false;
					//check the 3x3x3 block for any segment.
					for(int xx=-1;xx<=1;xx++)
						for(int yy=-1;yy<=1;yy++)
							for(int zz=-1;zz<=1;zz++)
							{
								if(tile.getSegment(x+xx,y+yy,z+zz)==null)continue;
								segmentNeighborExists=true;
								// Setting all three counters to 2 exits the nested search at the
								// first segment found.
								xx=2;yy=2;zz=2;
							}
					if(!segmentNeighborExists)continue;
					//center object
					if(perSegmentTransition[x][y][z]==null)
						perSegmentTransition[x][y][z]=new PerSegmentTransition();
					perSegmentTransition[x][y][z].setMedianToTrue();
					Segment s_root=tile.getSegment(x, y, z);
					Segment s_belowRoot=tile.getSegment(x, y, z-1);
					Segment s_aboveRoot=tile.getSegment(x, y, z+1);
					// A missing root still gets neighbor tests, using its default height.
					if(s_root!=null && !s_root.contour.useNeighborsToDetermineForce)
						// segments that don't use their neighbors only get the center entry.
						continue;
					for(int xx=-1;xx<=1;xx++)
						for(int yy=-1;yy<=1;yy++)
							for(int zz=-1;zz<=1;zz++)
							{
									// only the six face neighbors.
									if(xx*xx+yy*yy+zz*zz!=1)continue;
									
									Segment s_dst=tile.getSegment(x+xx,y+yy,z+zz);
									// Face results must exist before the edge and corner passes,
									// which read them to decide skips.
									tryToAddSegmentToPerSegmentTransition(s_root,s_dst,xx,yy,zz,perSegmentTransition[x][y][z],s_belowRoot,s_aboveRoot);

							}

					// the twelve edge neighbors, each checked only if neither of its two adjacent face neighbors is set.
					int [][]    eS= 
							{	{1,			0,1}
								,{0,		1,1}
								
								,{-1,		0,1}
								,{0,		-1,1}
								
								,{1,		-1,0}
								,{1,		1,0}
								
								,{-1,		1,0}
								,{-1,		-1,0}
								
								,{1,		0,-1}
								,{0,		1,-1}
								
								,{-1,		0,-1}
								,{0,		-1,-1}
							};
					int [][][] eN=
						{
								{		{0,	0,1}
										,{1,0,0}
								}
								,
								{		{0,	0,1}
										,{0,1,0}
								}
								,
								{		{0,	0,1}
										,{-1,0,0}
								}
								,
								{		{0,	0,1}
										,{0,-1,0}
								}
								,
								{		{0,	-1,0}
										,{1,0,0}
								}
								,
								{		{1,	0,0}
										,{0,1,0}
								}
								,
								{		{0,	1,0}
										,{-1,0,0}
								}
								,
								{		{-1,	0,0}
										,{0,-1,0}
								}
								,
								{		{0,	0,-1}
										,{1,0,0}
								}
								,
								{		{0,	0,-1}
										,{0,1,0}
								}
								,
								{		{0,	0,-1}
										,{-1,0,0}
								}
								,
								{		{0,	0,-1}
										,{0,-1,0}
								}
						};
					// eS[c] is an edge offset and eN[c] its two face neighbors; c=0 tests edge
					// (1,0,1) only if neither (0,0,1) nor (1,0,0) is marked.
					for(int c=0;c<eS.length;c++)
					{
						int dx1=eN[c][0][0];
						int dy1=eN[c][0][1];
						int dz1=eN[c][0][2];
						int dx2=eN[c][1][0];
						int dy2=eN[c][1][1];
						int dz2=eN[c][1][2];
						PerSegmentTransition pst=perSegmentTransition[x][y][z];
						if(pst.getUseNormalsOfNeighbor(dx1, dy1, dz1)||pst.getUseNormalsOfNeighbor(dx2, dy2, dz2))
							continue;
						{
							int xx=eS[c][0];
							int yy=eS[c][1];
							int zz=eS[c][2];
							Segment s_dst=tile.getSegment(x+xx,y+yy,z+zz);
							tryToAddSegmentToPerSegmentTransition(s_root,s_dst,xx,yy,zz,perSegmentTransition[x][y][z],s_belowRoot,s_aboveRoot);
						}
					}
					
					// the eight corner neighbors, each checked only if none of its three adjacent face neighbors is set.
					int [][]    cS= 
							{
							{1,-1,1}
							,{1,1,1}
							,{-1,1,1}
							,{-1,-1,1}
							,{1,-1,-1}
							,{1,1,-1}
							,{-1,1,-1}
							,{-1,-1,-1}							}
								;
					int [][][]    cN=
					{	
						{
							{0,	-1,0}
							,{1,0,0},{0,0,1}
						}
						,
						{
							{0,	1,0}
							,{1,0,0},{0,0,1}
						}
						,
						{
							{0,	1,0}
							,{-1,0,0},{0,0,1}
						}
						,
						{
							{0,	-1,0}
							,{-1,0,0},{0,0,1}
						}
						,
						{
							{0,	-1,0}
							,{1,0,0},{0,0,-1}
						}
						,
						{
							{0,	1,0}
							,{1,0,0},{0,0,-1}
						}
						,
						{
							{0,	1,0}
							,{-1,0,0},{0,0,-1}
						}
						,
						{
							{0,	-1,0}
							,{-1,0,0},{0,0,-1}
						}
						};


					// A corner is tested only if all three face neighbors are unmarked; corner
					// (1,1,1) checks (0,1,0), (1,0,0) and (0,0,1). Edge marks never block a
					// corner.
					for(int c=0;c<cS.length;c++)
					{
						int dx1=cN[c][0][0];
						int dy1=cN[c][0][1];
						int dz1=cN[c][0][2];
						int dx2=cN[c][1][0];
						int dy2=cN[c][1][1];
						int dz2=cN[c][1][2];
						int dx3=cN[c][2][0];
						int dy3=cN[c][2][1];
						int dz3=cN[c][2][2];
						PerSegmentTransition pst=perSegmentTransition[x][y][z];
						if(pst.getUseNormalsOfNeighbor(dx1, dy1, dz1)||pst.getUseNormalsOfNeighbor(dx2, dy2, dz2))
							continue;
						if(pst.getUseNormalsOfNeighbor(dx3, dy3, dz3))
							continue;
						{
							int xx=cS[c][0];
							int yy=cS[c][1];
							int zz=cS[c][2];
							Segment s_dst=tile.getSegment(x+xx,y+yy,z+zz);
							tryToAddSegmentToPerSegmentTransition(s_root,s_dst,xx,yy,zz,perSegmentTransition[x][y][z],s_belowRoot,s_aboveRoot);
						}
					}
					// mark the segments directly above and below
					{
						// Up and down are decided by existence alone and replace whatever the face
						// sampling stored for (0,0,±1).
						boolean up=false;
						boolean down=false;
						if(tile.getSegment(x,y,z+1)!=null)up=true;
						if(tile.getSegment(x,y,z-1)!=null)down=true;
						perSegmentTransition[x][y][z].setUpAndDownToTrue(up,down);
					}
		}
	}
}
