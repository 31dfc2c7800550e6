package com.bravalix.veloxfree.level;

import com.bravalix.veloxfree.math.Vector3Int;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;

public class PerSegmentCollisionList { 

//this class is a list with some additional features : this is a multiarray with position lists which is used to store all the segment locations of theobjects that it stored inside (CollisionObject).

	int sizex;
	int sizey;
	int sizez;

	public ArrayList<CollisionObject>[][][] perSegmentCollisionObjectList;


@SuppressWarnings("unchecked")
	PerSegmentCollisionList(int sizex_, int sizey_, int sizez_){
		sizex = sizex_;
		sizey = sizey_;
		sizez = sizez_;
		int[] is = new int[3];
		is[0] = sizex;
		is[1] = sizey;
		is[2] = sizez;
		// Generic arrays cannot be created with new, so the grid is built by reflection. Every
		// cell is null until the loop below fills it.
		perSegmentCollisionObjectList = (ArrayList<CollisionObject>[][][]) Array.newInstance(ArrayList.class, is);
		
		//initialize the lists
		for (int z=0; z<sizez; z++)
			for (int x=0; x<sizex; x++)
				for (int y=0; y<sizey; y++)
					perSegmentCollisionObjectList[x][y][z] = new ArrayList<CollisionObject>();
	}
	
	//this function checks if a coordinate lies within the borders of an array
	public final boolean checkBorder(int x, int y, int z){
		if (x < 0 || y < 0 || z < 0 || x >= sizex || y >= sizey || z >= sizez)	return false;
		else return true;
	}
	
	/**
	 * The grid is refilled from scratch; lists are cleared, not reallocated. Borders are
	 * inclusive, so borders (1,0,0) to (2,1,0) place the object in four cells. One object can
	 * appear in many cells.
	 */
	public void fill(ArrayList<CollisionObject> collisionObjects){
		//erase all the information that might be still stored
		for (int z=0; z<sizez; z++)
			for (int x=0; x<sizex; x++)
				for (int y=0; y<sizey; y++)
					perSegmentCollisionObjectList[x][y][z].clear();

		Vector3Int x0 = new Vector3Int();
		Vector3Int x1 = new Vector3Int();
		
		//generate the new array
		for (Iterator<CollisionObject> iter = collisionObjects.iterator(); iter.hasNext() == true; ){
			CollisionObject actualCollisionObject= iter.next();
			
			//this call gets the starting point and the end point of the collision shape
			actualCollisionObject.getIntegerBorders(x0, x1);

			//add the pointer to the objects to the slots of the array
			for (int x=x0.x; x<=x1.x; x++)
			for (int y=x0.y; y<=x1.y; y++)
			for (int z=x0.z; z<=x1.z; z++)
			{
				// Cells outside the grid are skipped. An object partly outside is listed only in
				// its inside cells; one wholly outside is listed nowhere.
				if (checkBorder(x, y, z) == true){//some objects lie outside our world
					perSegmentCollisionObjectList[x][y][z].add(actualCollisionObject);
				}
			}
		}
	}
}
