/*
 * Collects integer offset vectors in a list; each addBalustradeNeighbor call appends one new
 * Vector3Int, and duplicates are kept.
 */
package com.bravalix.veloxfree.level;

import com.bravalix.veloxfree.math.Vector3Int;

import java.util.ArrayList;

public class BalustradeNeighbors {
		
	   public ArrayList<Vector3Int> balustradeNeighbors;

       BalustradeNeighbors() {
    	   balustradeNeighbors = new ArrayList<Vector3Int>();
       }	   
		
	   void addBalustradeNeighbor(int dx, int dy, int dz) {
		  Vector3Int v = new Vector3Int(dx,dy,dz); 	    
		  balustradeNeighbors.add(v);
	   }	
	
}
