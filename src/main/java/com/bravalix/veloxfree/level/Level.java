/*
 * Builds test levels by creating Segment objects, each combining a contour, a shape and a
 * heightfield, and placing them at integer cells of one Tile sized from Globals. The constructor
 * always creates the Tile first, then fills it through create_curves unless an empty level is
 * requested; the other public builders add further segments to that same Tile when called. Most
 * builders finish with tile.createRenderingBuffer, after every segment has been added. render and
 * outputActualSegment read the Tile after it has been filled.
 */
package com.bravalix.veloxfree.level;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.engine.Avatar;
import com.bravalix.veloxfree.math.MyInt;
import com.bravalix.veloxfree.math.Vector3;
import com.bravalix.veloxfree.segment.Segment;
import com.bravalix.veloxfree.segment.contour.SegmentContour;
import com.bravalix.veloxfree.segment.contour.SegmentContourCurve;
import com.bravalix.veloxfree.segment.contour.SegmentContourFlat;
import com.bravalix.veloxfree.segment.heightfield.Heightfield;
import com.bravalix.veloxfree.segment.heightfield.Heightfield_SinX;
import com.bravalix.veloxfree.segment.heightfield.Heightfield_SinY;
import com.bravalix.veloxfree.segment.heightfield.SegmentHeightfield;
import com.bravalix.veloxfree.segment.shape.SegmentShape;
import com.bravalix.veloxfree.segment.shape.SegmentShapeFlat;
import com.bravalix.veloxfree.segment.shape.SegmentShapeRamp;

import java.util.ArrayList;

public class Level
{
	public String LevelName = "<Level Name>";
	
	/**
	 * Holds every segment and collision object of the level; all builders and render go through
	 * this single Tile.
	 */
	public Tile tile;
	
	ArrayList<Float> list_vertices = new ArrayList<Float>();
	ArrayList<Integer> list_indices = new ArrayList<Integer>();
	
	/**
	 * With empty set to true the Tile exists but holds no segments, so a caller can fill it later
	 * with one of the create methods.
	 */
	public Level(boolean empty, Avatar avatar)
	{
		tile = new Tile(Globals.LevelSizeX,Globals.LevelSizeY,Globals.LevelSizeZ,avatar);
		
		if (empty==false)
		{
			create_curves();
		}
	}
	
	/**
	 * Lays out three square blocks of curved segments, one for each curveSize of 2, 3 and 4, side
	 * by side along x, then builds the render buffer.
	 */
	public void create_curves()
	{
		MyInt miObj = new MyInt(0);
		
		for (int curveSize=2;curveSize<5;curveSize++ )
		{
			int addX=1;
			// xx and yy run from 0 to curveSize inclusive, because addX makes each block one cell
			// wider and taller than curveSize.
			for (int xx=0;xx<curveSize+addX;xx++)
			{
				for (int yy=0;yy<curveSize+addX;yy++)
				{
					// rot only takes the value 0, so the contour rotation is 0 and dx, dy stay
					// equal to xx, yy.
					for (int rot=0;rot<1;rot++)
					{
						float r=1.49f;
						int cx = 0;
						int cy = 0;
						SegmentContour sc = new SegmentContourCurve(r,curveSize,curveSize,xx-cx,yy-cy, rot*90,1,1);
						SegmentShape ss = new SegmentShapeFlat(1.0f,1.0f,1.0f, 0,0,0,0,0,0,0,0);
						SegmentHeightfield hf = new SegmentHeightfield();
						
						int dx=xx;
						int dy=yy;
						if (rot==1) {dx=curveSize-1-yy; dy=xx;}
						if (rot==2) {dx=curveSize-1-xx; dy=curveSize-1-yy;}
						if (rot==3) {dx=yy; dy=curveSize-1-xx;}
						Segment s = new Segment(sc,ss,hf);
						// The x offset (curveSize-2)*5 keeps the blocks apart: curveSize 2 fills x
						// 0..2, curveSize 3 fills x 5..8 and curveSize 4 fills x 10..14, with y
						// running from 0 to curveSize each time.
						s.setPositionLevelSpace((curveSize+addX)*rot+dx+(curveSize-2)*5,dy,0);
						tile.addSegment(s);
					}
				}
			}
		}		
		
		tile.createRenderingBuffer();
	}

	/**
	 * Fills a 5 by 5 flat floor at z 0 and builds the render buffer.
	 */
	public void create_new()
	{
		MyInt miObj = new MyInt(0);
		
		for (int xx=0;xx<5;xx++)
		{
			for (int yy=0;yy<5;yy++)
			{	
				SegmentContour sc = new SegmentContourFlat((float)0.5,1.0f,1.0f,0, 0,1,0,0);
				SegmentShape ss = new SegmentShapeFlat(1.0f,1.0f,1.0f, 0,0,0,0,0,0,0,0);
				SegmentHeightfield hf = new SegmentHeightfield();
				
					Segment s = new Segment(sc,ss,hf);
					s.setPositionLevelSpace(xx,yy,0);
					tile.addSegment(s);
			}
		}
		tile.createRenderingBuffer();
	}
	
	/**
	 * Fills a 5 by 12 grid at z 0, using curved contours inside the 4 by 4 square x 0..3, y 4..7
	 * and flat contours everywhere else.
	 */
	public void create()
	{
		
		MyInt miObj = new MyInt(0);
		
		for (int xx=0;xx<5;xx++)
		{
			for (int yy=0;yy<12;yy++)
			{
				SegmentContour sc;
				int cx = 0;
				int cy = 4;
				if ( ( (xx>=cx)&&(yy>=cy)&&(xx<4)&&(yy<8))) // curved tiles
				{
					float r=0.4f;
					// The curve contour receives local coordinates relative to (cx, cy); for
					// example the cell (2,6) becomes (2,2) inside the 4 by 4 curve.
					sc = new SegmentContourCurve(r,4,4,xx-cx,yy-cy,1.0f,1,1);

				}
				else
				{
					sc = new SegmentContourFlat((float)0.4,1.0f,1.0f,0, 0*(xx%4),1,1,1);
				}
				SegmentShape ss;
				// Both branches build the same flat shape, so the yy > 3 test does not change the
				// result.
				if (yy>5-2)
				{
					ss = new SegmentShapeFlat(1.0f,1.0f,1.0f, 0,0,0,0,0,0,0,0);
				}
				else
				{
					ss = new SegmentShapeFlat(1.0f,1.0f,1.0f, 0,0,0,0,0,0,0,0);
				}
				SegmentHeightfield hf = new SegmentHeightfield();
				
					Segment s = new Segment(sc,ss,hf);
					s.setPositionLevelSpace(xx,yy,0);
					tile.addSegment(s);
			}
		}
		
	}
	
		
	/**
	 * Builds a larger test level: a 20 by 20 base layer with heightfields, hand-placed ramp
	 * pieces, two repeated ramp groups, a curved patch, four collision objects and finally the
	 * render buffer.
	 */
	public void create_old()
	{
		MyInt miObj = new MyInt(0);
					
		for (int xx=0;xx<20;xx++)
		{
			for (int yy=0;yy<20;yy++)
			{
				for (int zz=0;zz<2;zz++)
				{	
					// Layer 0 is always filled, but layer 1 only gets segments where both xx and
					// yy exceed 10.
					if ( (zz<1) || ((xx>10)&&(yy>10)) )
					{
					
					SegmentContour sc = new SegmentContourFlat((float)0.5,1.0f,1.0f,0, 0*(xx%4),1,0,0);
				
					SegmentShape ss;
					// These tests are checked in order, so on row 19 the diagonal cases win:
					// (14,19) gets the top-ramp shape and (12,19) the bottom-ramp shape, not the
					// ramp-side shape.
					if ((xx>=0)&&(yy==xx+5)) // top ramp
					{
					    // Rotations follow the cell; for example (2,7) gets xx%4*90 = 180 and
					    // yy/4*90 = 90.
					    ss = new SegmentShapeFlat(1.0f,1.0f,1.0f, 0,0,0,xx%4*90,0,yy/4*1*90,0,(float)0.3);
					}
					else if ((xx>=0)&&(yy==xx+7)) // bottom ramp
					{
						// Multiplying by 0 sets both rotations to 0 regardless of the cell.
						ss = new SegmentShapeRamp(1.0f,1.0f,1.0f, 0,0,0,xx%4*0*90,0,yy/4*0*90,0,(float)0.3);
					}
					else if (yy==19) // ramp side
					{
						ss = new SegmentShapeRamp(1.0f,1.0f,1.0f, 0,0,0,0,0,0,0,0);
					}
					else
					{
						ss = new SegmentShapeFlat(1.0f,1.0f,1.0f, 0,0,0,0,0,0,0,0);
					}
					SegmentHeightfield hf = new SegmentHeightfield();
					
					// Every base segment gets two sine heightfields, one along X and one along Y,
					// each created from the cell's own xx and yy.
					Heightfield h = new Heightfield_SinX(xx,yy,(float)0.6,(float)0.5,1.0f,(float)0.6,(float)0.0,(float)0.0,(float)0.0, 0);
					hf.addHeightfield(h);
					Heightfield h1 = new Heightfield_SinY(xx,yy,(float)0.8,(float)1.0,1.5f,(float)0.8,(float)0.0,(float)0.0,(float)0.0, 1);
					hf.addHeightfield(h1);

					Segment s = new Segment(sc,ss,hf);
					s.setPositionLevelSpace(xx,yy,zz);
					tile.addSegment(s);
					}
					}
			}
		}
		
		// Ramps
				
		{
		SegmentHeightfield hf = new SegmentHeightfield();
		SegmentContour sc = new SegmentContourFlat((float)0.5,1.0f,1.0f,0, 0,1,0,0);
		SegmentShape ss = new SegmentShapeRamp(1.0f,1.0f,1.0f, 0,0,0,0,0,0,0,0);
		Segment s = new Segment(sc,ss,hf);
		// The ramp pieces below are placed at fixed cells, some of which the base-grid loop above
		// has already filled.
		s.setPositionLevelSpace(3,5,0);
		tile.addSegment(s);	
		}
       
		{
        SegmentHeightfield hf = new SegmentHeightfield();
		SegmentContour sc = new SegmentContourFlat((float)0.5,1.0f,1.0f,0, 0,1,0,0);
		SegmentShape ss = new SegmentShapeRamp(1.0f,1.0f,1.0f, 0,0,0,90,0,0,0,0);
		Segment s = new Segment(sc,ss,hf);
		s.setPositionLevelSpace(3,5,1);
		tile.addSegment(s);	
		}
		
		// shared by all following ramp segments
		SegmentHeightfield rampHeightfield = new SegmentHeightfield();
		
		{
		SegmentContour sc = new SegmentContourFlat((float)0.5,1.0f,1.0f,0, 0,1,0,0);
		SegmentShape ss = new SegmentShapeRamp(1.0f,1.0f,1.0f, 0,0,0,180,0,0,0,0);
		Segment s = new Segment(sc,ss,rampHeightfield);
		s.setPositionLevelSpace(3,4,1);
		tile.addSegment(s);	
		}
		
		{
		SegmentContour sc = new SegmentContourFlat((float)0.5,1.0f,1.0f,0, 0,1,0,0);
		SegmentShape ss = new SegmentShapeRamp(1.0f,1.0f,1.0f, 0,0,0,270,0,0,0,0);
		Segment s = new Segment(sc,ss,rampHeightfield);
		s.setPositionLevelSpace(4,4,0);
		tile.addSegment(s);	
		}
		
		{
		SegmentContour sc = new SegmentContourFlat((float)0.5,1.0f,1.0f,0, 0,1,0,0);
		SegmentShape ss = new SegmentShapeRamp(1.0f,1.0f,1.0f, 0,0,0,180,0,0,0,0);
		Segment s = new Segment(sc,ss,rampHeightfield);
		s.setPositionLevelSpace(4,4,1);
		tile.addSegment(s);	
		}
		
		{
		SegmentContour sc = new SegmentContourFlat((float)0.5,1.0f,1.0f,0, 0,1,0,0);
		SegmentShape ss = new SegmentShapeRamp(1.0f,1.0f,1.0f, 0,0,0,90,0,0,0,0);
		Segment s = new Segment(sc,ss,rampHeightfield);
		s.setPositionLevelSpace(4,5,1);
		tile.addSegment(s);	
		}
		
		{
		SegmentContour sc = new SegmentContourFlat((float)0.5,1.0f,1.0f,0, 0,1,0,0);
		SegmentShape ss = new SegmentShapeRamp(1.0f,1.0f,1.0f, 0,0,0,0,0,270,0,0);
		Segment s = new Segment(sc,ss,rampHeightfield);
		s.setPositionLevelSpace(9,5,0);
		tile.addSegment(s);	
		}
		
		{
		SegmentContour sc = new SegmentContourFlat((float)0.5,1.0f,1.0f,0, 0,1,0,0);
		SegmentShape ss = new SegmentShapeRamp(1.0f,1.0f,1.0f, 0,0,0,90,0,270,0,0);
		Segment s = new Segment(sc,ss,rampHeightfield);
		s.setPositionLevelSpace(9,5,1);
		tile.addSegment(s);	
		}
		
		{
		SegmentContour sc = new SegmentContourFlat((float)0.5,1.0f,1.0f,0, 0,1,0,0);
		SegmentShape ss = new SegmentShapeRamp(1.0f,1.0f,1.0f, 0,0,0,180,0,270,0,0);
		Segment s = new Segment(sc,ss,rampHeightfield);
		s.setPositionLevelSpace(8,5,1);
		tile.addSegment(s);	
		}
		
		{
		SegmentContour sc = new SegmentContourFlat((float)0.5,1.0f,1.0f,0, 0,1,0,0);
		SegmentShape ss = new SegmentShapeRamp(1.0f,1.0f,1.0f, 0,0,0,270,0,270,0,0);
		Segment s = new Segment(sc,ss,rampHeightfield);
		s.setPositionLevelSpace(8,6,0);
		tile.addSegment(s);	
		}
		
		{
		SegmentContour sc = new SegmentContourFlat((float)0.5,1.0f,1.0f,0, 0,1,0,0);
		SegmentShape ss = new SegmentShapeRamp(1.0f,1.0f,1.0f, 0,0,0,180,0,270,0,0);
		Segment s = new Segment(sc,ss,rampHeightfield);
		s.setPositionLevelSpace(8,6,1);
		tile.addSegment(s);	
		}
		
		{
		SegmentContour sc = new SegmentContourFlat((float)0.5,1.0f,1.0f,0, 0,1,0,0);
		SegmentShape ss = new SegmentShapeRamp(1.0f,1.0f,1.0f, 0,0,0,90,0,270,0,0);
		Segment s = new Segment(sc,ss,rampHeightfield);
		s.setPositionLevelSpace(9,6,1);
		tile.addSegment(s);	
		}
        	
		// Repeats the same five-piece group at x 0, 3, 6 and 9 on layer 1; for example xx = 2
		// places pieces at (6,17), (6,18), (6,19), (7,19) and (8,19).
		for (int xx=0;xx<4;xx++) // Ramp 2
		{
			{
				SegmentContour sc = new SegmentContourFlat((float)0.5,1.0f,1.0f,0, 0,1,0,0);
				SegmentShape ss = new SegmentShapeRamp(1.0f,1.0f,1.0f, 0,0,0,90,90,0,0,0);
				Segment s = new Segment(sc,ss,rampHeightfield);
				s.setPositionLevelSpace((xx)*3,19,1);
				tile.addSegment(s);	
			}
		{
		SegmentContour sc = new SegmentContourFlat((float)0.5,1.0f,1.0f,0, 0,1,0,0);
		SegmentShape ss = new SegmentShapeRamp(1.0f,1.0f,1.0f, 0,0,0,180,90,0,0,0);
		Segment s = new Segment(sc,ss,rampHeightfield);
		s.setPositionLevelSpace((xx)*3,17,1);
		tile.addSegment(s);	
		}
		
		{
		SegmentContour sc = new SegmentContourFlat((float)0.5,1.0f,1.0f,0, 0,1,0,0);
		SegmentShape ss = new SegmentShapeFlat(1.0f,1.0f,1.0f, 0,0,0,90,0,0,0,0);
		Segment s = new Segment(sc,ss,rampHeightfield);
		s.setPositionLevelSpace((xx)*3+1,19,1);
		tile.addSegment(s);	
		}
		
		{
		SegmentContour sc = new SegmentContourFlat((float)0.5,1.0f,1.0f,0, 0,1,0,0);
		SegmentShape ss = new SegmentShapeFlat(1.0f,1.0f,1.0f, 0,0,0,90,0,0,0,0);
		Segment s = new Segment(sc,ss,rampHeightfield);
		s.setPositionLevelSpace((xx)*3+2,19,1);
		tile.addSegment(s);	
		}
		
		{
		SegmentContour sc = new SegmentContourFlat((float)0.5,1.0f,1.0f,0, 0,1,0,0);
		SegmentShape ss = new SegmentShapeFlat(1.0f,1.0f,1.0f, 0,0,0,0,270,0,0,0);
		Segment s = new Segment(sc,ss,rampHeightfield);
		s.setPositionLevelSpace((xx)*3,18,1);
		tile.addSegment(s);	
		}
		}
		
		// Places a 4-cell-wide group of ramps at x 7..10 on rows 2 and 3, on both layer 1 and
		// layer 2.
		for (int xx=0;xx<4;xx++)
		{
		{
		SegmentContour sc = new SegmentContourFlat((float)0.5,1.0f,1.0f,0, 0,1,0,0);
		SegmentShape ss = new SegmentShapeRamp(1.0f,1.0f,1.0f, 0,0,0,0,0,0,0,0);
		Segment s = new Segment(sc,ss,rampHeightfield);
		s.setPositionLevelSpace(xx+7,3,1);
		tile.addSegment(s);	
		}
		{
		SegmentContour sc = new SegmentContourFlat((float)0.5,1.0f,1.0f,0, 0,1,0,0);
		SegmentShape ss = new SegmentShapeRamp(1.0f,1.0f,1.0f, 0,0,0,0,0,180,0,0);
		Segment s = new Segment(sc,ss,rampHeightfield);
		s.setPositionLevelSpace(xx+7,2,1);
		tile.addSegment(s);	
		}
		
		{
		SegmentContour sc = new SegmentContourFlat((float)0.5,1.0f,1.0f,0, 0,1,0,0);
		SegmentShape ss = new SegmentShapeRamp(1.0f,1.0f,1.0f, 0,0,0,90,0,0,0,0);
		Segment s = new Segment(sc,ss,rampHeightfield);
		s.setPositionLevelSpace(xx+7,3,2);
		tile.addSegment(s);	
		}
		{
		SegmentContour sc = new SegmentContourFlat((float)0.5,1.0f,1.0f,0, 0,1,0,0);
		SegmentShape ss = new SegmentShapeRamp(1.0f,1.0f,1.0f, 0,0,0,180,0,0,0,0);
		Segment s = new Segment(sc,ss,rampHeightfield);
		s.setPositionLevelSpace(xx+7,2,2);
		tile.addSegment(s);	
		}
		}
		
		// curved tiles

		{
		
				// The patch is shifted by 5 in y, so its curved 4 by 4 part covers level cells x
				// 0..3, y 9..12 and its flat part covers the rest of x 0..4, y 5..12.
				for (int xx=0;xx<5;xx++)
				{
					for (int yy=0;yy<8;yy++)
					{
						SegmentContour sc;
						int cx = 0;
						int cy = 4;
						if ( ( (xx>=cx)&&(yy>=cy)&&(xx<4)&&(yy<8))) // curved tiles
						{
							float r=0.49f;
							
							sc = new SegmentContourCurve(r,4,4,xx-cx,yy-cy,1.0f,1,1);
		
						}
						else
						{
							// The flat contour's seventh argument cycles with yy%3 through 0, 1
							// and 2.
							sc = new SegmentContourFlat((float)0.5,1.0f,1.0f,0, (xx%4)*0,1,yy%3,1);
						}
						
						SegmentShape ss;
						if (yy>5-2)
						{
							ss = new SegmentShapeFlat(1.0f,1.0f,1.0f, 0,0,0,0,0,0,0,0);
						}
						else
						{
							ss = new SegmentShapeFlat(1.0f,1.0f,1.0f, 0,0,0,0,0,0,0,0);
						}
						
						SegmentHeightfield hf = new SegmentHeightfield();
						
						Segment s = new Segment(sc,ss,hf);
						s.setPositionLevelSpace(0+xx,5+yy,0);
						tile.addSegment(s);	
					}
				}			
		}
		
		// Collision objects are added after all segments; each is built from three vectors and a
		// final 0.
		CollisionObject box = new CollisionBox( new Vector3(3.9f ,3.9f ,0.5f ), new Vector3(1,1.3f,1.0f ), new Vector3(0.0f,0.0f,0.0f), 0);
		tile.addCollisionObject(box);	
		CollisionObject box2 = new CollisionBox(new Vector3(5.9f  ,3.9f ,0.5f ), new Vector3(1,1.3f,1.0f ), new Vector3(0.0f,0.0f,0.0f), 0);
		tile.addCollisionObject(box2);	
		CollisionObject cyll = new CollisionCyllinder(new Vector3(1.9f ,1.9f ,0.5f ), new Vector3(0.5f,0.5f,0), new Vector3(0.0f,0.0f,0.0f), 0);
		tile.addCollisionObject(cyll);	
		CollisionObject plane = new CollisionPlane(new Vector3(1.9f,3.9f,1.5f) , new Vector3(1.5f,1.5f,1.5f) , new Vector3(0.0f, 0.0f, 1.0f), 0);
		tile.addCollisionObject(plane);	
		
		// The buffer is built once, at the end, after every segment of this builder has been
		// added.
		tile.createRenderingBuffer();
		
	}
	
	/**
	 * Prints, through Globals.debug, the segment under a level-space position on layer 0, plus its
	 * ax, ay and az values when that cell is filled.
	 */
	public void outputActualSegment(Vector3 pos)
	{
		// The int cast truncates toward zero, so an x of -0.5 becomes 0 and still passes the
		// bounds check below.
		int x = (int)pos.vx;
		int y = (int)pos.vy;
		int z = 0;
		// The bounds check against the Tile's ms_x, ms_y and ms_z keeps the ss array lookup inside
		// its limits.
		if ((x>=0)&&(y>=0)&&(z>=0)&&(x<tile.ms_x)&&(y<tile.ms_y)&&(z<tile.ms_z))
		{
			Globals.debug( "Segment:"+x+":"+y+":"+z+":"+tile.ss[x][y][z] );
			// Cells without a segment hold null, so the second message is printed only for filled
			// cells.
			if (tile.ss[x][y][z]!=null)
			    Globals.debug( "Segment:"+tile.ss[x][y][z].ax+":"+tile.ss[x][y][z].ay+":"+tile.ss[x][y][z].az );
		}
	}
	
	/**
	 * Drawing is delegated entirely to the Tile, which uses the buffer built by the create
	 * methods.
	 */
	public void render()
	{
		tile.render();
	}
}
