/*
 * Models an axis-aligned box for collision and rendering. setParameters turns the centre pos and
 * size into sorted min and max corners, which every query below reads. getForce pushes a point
 * away from the nearest box point, with a strength falling linearly to zero at
 * Globals.collisionForceDist. checkCollision tests the open interior, and addToRenderList appends
 * six grid-split faces to shared vertex and index lists. The static scratch vectors are shared by
 * all instances and hold values only within one call.
 */
package com.bravalix.veloxfree.level;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.graphics.TextureAtlas;
import com.bravalix.veloxfree.graphics.TextureAtlasPos;
import com.bravalix.veloxfree.math.MyInt;
import com.bravalix.veloxfree.math.Vector3;
import com.bravalix.veloxfree.math.Vector3Int;
import com.bravalix.veloxfree.segment.VertexFacts;

import java.util.ArrayList;

public class CollisionBox extends CollisionObject {

	/**
	 * Sorted corners of the box; init keeps minBound <= maxBound on each axis, which every bound
	 * test below relies on.
	 */
	private Vector3 minBound = new Vector3();
	private Vector3 maxBound = new Vector3();	
	
	// Object buffer
	static Vector3 faceOrigin = new Vector3();
	static Vector3 tmpVectorB = new Vector3();
	static Vector3 tmpVectorC = new Vector3();
	static Vector3 tmpVectorD = new Vector3();
	static Vector3 quadVertexA = new Vector3();
	static Vector3 quadVertexB = new Vector3();
	static Vector3 quadVertexC = new Vector3();
	static Vector3 quadVertexD = new Vector3();
	static Vector3 direction1 = new Vector3();
	static Vector3 direction2 = new Vector3();	
	static Vector3 minCorner = new Vector3();
	static Vector3 maxCorner = new Vector3();		
	static Vector3 halfSize = new Vector3();	
	static Vector3 closestPosOnObject = new Vector3();

	final float eps = 1e-4f;

	/**
	 * Zero-sized box at the origin; setParameters is not called, so the bounds are not derived
	 * from pos and size until it runs.
	 */
	public CollisionBox() {
		super(Vector3.Zero, Vector3.Zero, Vector3.Zero, 0);  
		discretizationX = 1;
		discretizationY = 1;
		discretizationZ = 1;
	}
	 
	/**
	 * One quad per face on every axis; the bounds are derived at once, so the box is ready for
	 * queries.
	 */
	public CollisionBox(Vector3 pos_, Vector3 size_, Vector3 param_, int texture_) {
		super(pos_, size_, param_, texture_);		
		discretizationX = 1;
		discretizationY = 1;
		discretizationZ = 1;
		setParameters();
	}	
	
	// Copies the corners and sorts them so that minBound <= maxBound on every axis
	private void init(Vector3 lo, Vector3 hi) {
		
		    // The type is set only here, so a box from the no-argument constructor gets it once
		    // setParameters runs.
		    type = BOX;
	
			minBound.copy(lo);
			maxBound.copy(hi);
						
			// Per-axis swap, e.g. lo.vx 3 and hi.vx 1 give minBound.vx 1 and maxBound.vx 3.
			if (minBound.vx > maxBound.vx) {
				float tmp = minBound.vx;
				minBound.vx = maxBound.vx;
				maxBound.vx = tmp;
			}
			if (minBound.vy > maxBound.vy) {
				float tmp = minBound.vy;
				minBound.vy = maxBound.vy;
				maxBound.vy = tmp;
			}
			if (minBound.vz > maxBound.vz) {
				float tmp = minBound.vz;
				minBound.vz = maxBound.vz;
				maxBound.vz = tmp;
			}
	}	
	
	@Override
	public void setParameters() {
		   // Negative sizes are flipped so the corners come out ordered; pos is the box centre,
		   // not a corner.
		   size.vx = Math.abs(size.vx);
		   size.vy = Math.abs(size.vy);
		   size.vz = Math.abs(size.vz);
		   // Example: pos (0,0,0) and size (2,4,6) give maxCorner (1,2,3); halfSize is then
		   // negated in place, giving minCorner (-1,-2,-3).
		   halfSize.copy(size);
		   halfSize.scale(0.5f);	  
		   maxCorner.add(pos, halfSize);
		   halfSize.scale(-1.0f);	  
		   minCorner.add(pos, halfSize);

		   init(minCorner, maxCorner);		
	}	
	
	@Override
	public Vector3 getForce(Vector3 pos) {
		// Check if 'near' the box
		force.zero();
		// Cheap rejection: after shifting up by collisionForceDist, a point still below minBound
		// on any axis is too far away and gets the zero force.
		dummy.copy(pos);
		dummy.vx += Globals.collisionForceDist;
		dummy.vy += Globals.collisionForceDist;
		dummy.vz += Globals.collisionForceDist;
		
	    if (dummy.vx < minBound.vx) return force;
	    if (dummy.vy < minBound.vy) return force;
	    if (dummy.vz < minBound.vz) return force;		
	    
	    // Shifting back by twice the distance tests the upper side, e.g. distance 0.5, maxBound.vx
	    // 3 and pos.vx 3.6 give dummy.vx 3.1, so zero force.
	    dummy.vx -= 2 * Globals.collisionForceDist;
	    dummy.vy -= 2 * Globals.collisionForceDist;
	    dummy.vz -= 2 * Globals.collisionForceDist;
	    
	    if (dummy.vx > maxBound.vx) return force;
	    if (dummy.vy > maxBound.vy) return force;
	    if (dummy.vz > maxBound.vz) return force;

	    // compute closest point on bounding box
	    closestPosOnObject.copy(pos);
	    // Clamping each coordinate into the bounds gives the nearest box point; for a point inside
	    // the box that is the point itself.
	    closestPosOnObject.clampMinMax(minBound, maxBound);
	    
		// Compute force!
		forceDirection.sub(pos, closestPosOnObject);		
		float dist = forceDirection.length();
		// The force points away from the box with length collisionForceDist minus dist, e.g.
		// distance 0.5 and dist 0.2 give factor 1.5 and length 0.3. Points nearer than
		// collisionForceEps, including those inside, get zero force, which also avoids dividing by
		// zero.
		if (dist < Globals.collisionForceDist && dist > Globals.collisionForceEps) {
		  	force.copy(forceDirection);					
			float factor = 1.0f / dist;
			factor *= (Globals.collisionForceDist - dist); 
   			force.scale(factor);
		}
		
	    return force;			
	}
	
	@Override	
	public boolean checkCollision(Vector3 pos) {
	    // Strict comparisons, so a point on a face, edge or corner counts as outside.
	    if (pos.vx <= minBound.vx) return false;
	    if (pos.vx >= maxBound.vx) return false;
	    if (pos.vy <= minBound.vy) return false;
	    if (pos.vy >= maxBound.vy) return false;
	    if (pos.vz <= minBound.vz) return false;
	    if (pos.vz >= maxBound.vz) return false;		
	    return true;		
	}	

	
	/**
	 * *********************************************************************
	 * RENDERER
	 * *********************************************************************
	 */

	void render() {
	}	
	
	// Adds a quad (two triangles) to the render lists.
	// texture is the texture-number
	public static void addQuadToRenderList(ArrayList<Float> list_vertices, ArrayList<Integer> list_indices, ArrayList<VertexFacts> list_vertices_facts, MyInt offset, Vector3 A, Vector3 B, Vector3 C, Vector3 D, Vector3 normal, int texture, int color, int ObjectType) {
	    // Corner A
	    int offs = offset.get();
	    // Three floats per vertex go into list_vertices, with one matching VertexFacts each; u,v
	    // run (0,0), (1,0), (1,1), (0,1) from A to D.
	    list_vertices.add(new Float(A.vx));
	    list_vertices.add(new Float(A.vy));
	    list_vertices.add(new Float(A.vz));
	    list_vertices_facts.add(new VertexFacts(null,
                normal /*normal*/,
                color /*color*/, 
                ObjectType,
                texture /*texture*/,
                0 /*u*/,
                0 /*v*/));
	    offs++;
	    // Corner B
	    list_vertices.add(new Float(B.vx));
	    list_vertices.add(new Float(B.vy));
	    list_vertices.add(new Float(B.vz));
	    list_vertices_facts.add(new VertexFacts(null,
                normal /*normal*/,
                color /*color*/, 
                ObjectType,
                texture /*texture*/,
                1 /*u*/,
                0 /*v*/));
	    offs++;
	    // Corner C
	    list_vertices.add(new Float(C.vx));
	    list_vertices.add(new Float(C.vy));
	    list_vertices.add(new Float(C.vz));
	    list_vertices_facts.add(new VertexFacts(null,
                normal /*normal*/,
                color /*color*/, 
                ObjectType,
                texture /*texture*/,
                1 /*u*/,
                1 /*v*/));
	    offs++;
	    // Corner D
	    list_vertices.add(new Float(D.vx));
	    list_vertices.add(new Float(D.vy));
	    list_vertices.add(new Float(D.vz));
	    list_vertices_facts.add(new VertexFacts(null,
                normal /*normal*/,
                color /*color*/, 
                ObjectType,
                texture /*texture*/,
                0 /*u*/,
                1 /*v*/));
	    offs++;

	    // Now the indices
	    // Tri Front
	    list_indices.add(new Integer(offset.get() + 0));
	    list_indices.add(new Integer(offset.get() + 1));
	    list_indices.add(new Integer(offset.get() + 2));

	    // Tri Back
	    list_indices.add(new Integer(offset.get() + 0));
	    list_indices.add(new Integer(offset.get() + 2));
	    list_indices.add(new Integer(offset.get() + 3));

	    // offset ends four past its start; every append must share this offset so indices stay
	    // aligned with list_vertices.
	    offset.set(offs);
	}	
	
	
	// Adds the quad spanned by direction1 and direction2 from origin, split into discretizationX * discretizationY sub-quads
	private void renderAxisAlignedDiscretizedQuad(ArrayList<Float> list_vertices, ArrayList<Integer> list_indices, ArrayList<VertexFacts> list_vertices_facts, MyInt offset, Vector3 origin,
			 Vector3 normal, int discretizationX, int discretizationY,
			 Vector3 direction1, Vector3 direction2) {
		
		// Cell (x,y) spans x/discretizationX to (x+1)/discretizationX along direction1, likewise
		// along direction2, e.g. a count of 2 gives [0,0.5] and [0.5,1]; a count of zero adds
		// nothing.
		for (int x=0; x<discretizationX; x++) {
			for (int y=0; y<discretizationY; y++) {
				
				float dx0 = ((float)x) / discretizationX;
				float dy0 = ((float)y) / discretizationY;
				float dx1 = ((float)(x+1)) / discretizationX;
				float dy1 = ((float)(y+1)) / discretizationY;				
				
				quadVertexA.copy(origin);
				Vector3.addScaled(quadVertexA, dx0, direction1);
				Vector3.addScaled(quadVertexA, dy0, direction2);
				quadVertexB.copy(origin);
				Vector3.addScaled(quadVertexB, dx1, direction1);
				Vector3.addScaled(quadVertexB, dy0, direction2);
				quadVertexC.copy(origin);
				Vector3.addScaled(quadVertexC, dx1, direction1);
				Vector3.addScaled(quadVertexC, dy1, direction2);
				quadVertexD.copy(origin);
				Vector3.addScaled(quadVertexD, dx0, direction1);
				Vector3.addScaled(quadVertexD, dy1, direction2);
	
				int tex = texture;
				
				// generate random street texture every time
				if (texture == TextureAtlas.getTextureNumberFromTextureAtlas(TextureAtlasPos.STD_STREET)) {
			    	tex = TextureAtlas.getInstance().generateNewRandomStreetTexture().ordinal();
				}
				
				addQuadToRenderList(list_vertices, list_indices, list_vertices_facts, offset, quadVertexA, quadVertexB, quadVertexC, quadVertexD, normal, tex, colorType, 0);	
			}		
			
		}
	}	
	
	
	@Override
	public void addToRenderList(ArrayList<Float> list_vertices, ArrayList<Integer> list_indices, ArrayList<VertexFacts> list_vertices_facts, MyInt offset) {
		
	  // Records where this box's vertices begin in the shared lists; vertexEndOffs closes the
	  // range.
	  vertexStartOffs = offset.get();	
		
	  Vector3 normal;
		
	  // Six quads, one per face
	  // The order is: back front left right down up
	  normal = Vector3.MinusOneZ;
	  // Each face is a corner plus two edge vectors; the front and right faces reuse the back and
	  // left edges with the origin moved to maxBound on z or x.
	  faceOrigin.set(minBound.vx, minBound.vy, minBound.vz);
	  direction1.set(maxBound.vx - minBound.vx,0, 0);
	  direction2.set(0,maxBound.vy - minBound.vy, 0);
	  renderAxisAlignedDiscretizedQuad(list_vertices, list_indices, list_vertices_facts, offset, /*origin*/ faceOrigin, /*normal*/ normal, /*count*/ discretizationX, discretizationY, /*direction*/ direction1, direction2);
	  
	  normal = Vector3.OneZ;	
	  faceOrigin.set(minBound.vx, minBound.vy, maxBound.vz);
	  direction1.set(maxBound.vx - minBound.vx,0, 0);
	  direction2.set(0,maxBound.vy - minBound.vy, 0);
	  renderAxisAlignedDiscretizedQuad(list_vertices, list_indices, list_vertices_facts, offset, /*origin*/ faceOrigin, /*normal*/ normal, /*count*/ discretizationX, discretizationY, /*direction*/ direction1, direction2);
	  
	  normal = Vector3.MinusOneX;
	  faceOrigin.set(minBound.vx, minBound.vy, minBound.vz);
	  direction1.set(0, maxBound.vy - minBound.vy, 0);
	  direction2.set(0,0,maxBound.vz - minBound.vz);
	  // Faces spanning y and z use discretizationY and discretizationZ; the down and up faces use
	  // X and Z, so each axis keeps its own split count.
	  renderAxisAlignedDiscretizedQuad(list_vertices, list_indices, list_vertices_facts, offset, /*origin*/ faceOrigin, /*normal*/ normal, /*count*/ discretizationY, discretizationZ, /*direction*/ direction1, direction2);
	  
	  normal = Vector3.OneX;
	  faceOrigin.set(maxBound.vx, minBound.vy, minBound.vz);
	  direction1.set(0, maxBound.vy - minBound.vy, 0);
	  direction2.set(0,0,maxBound.vz - minBound.vz);
	  renderAxisAlignedDiscretizedQuad(list_vertices, list_indices, list_vertices_facts, offset, /*origin*/ faceOrigin, /*normal*/ normal, /*count*/ discretizationY, discretizationZ, /*direction*/ direction1, direction2);
	  
	  normal = Vector3.MinusOneY;
	  faceOrigin.set(minBound.vx, minBound.vy, minBound.vz);
	  direction1.set(maxBound.vx - minBound.vx,0, 0);
	  direction2.set(0,0,maxBound.vz - minBound.vz);
	  renderAxisAlignedDiscretizedQuad(list_vertices, list_indices, list_vertices_facts, offset, /*origin*/ faceOrigin, /*normal*/ normal, /*count*/ discretizationX, discretizationZ, /*direction*/ direction1, direction2);
	  
	  normal = Vector3.OneY;
	  faceOrigin.set(minBound.vx, maxBound.vy, minBound.vz);
	  direction1.set(maxBound.vx - minBound.vx,0, 0);
	  direction2.set(0,0,maxBound.vz - minBound.vz);
	  renderAxisAlignedDiscretizedQuad(list_vertices, list_indices, list_vertices_facts, offset, /*origin*/ faceOrigin, /*normal*/ normal, /*count*/ discretizationX, discretizationZ, /*direction*/ direction1, direction2);							
		
	  // With discretization 1 this is six quads, so vertexEndOffs equals vertexStartOffs plus 24.
	  vertexEndOffs = offset.get();
	}	


	@Override
	public void getIntegerBorders(Vector3Int minBorder, Vector3Int maxBorder) {
		// The box is grown by collisionForceDist so the range covers where getForce can act; the
		// casts truncate toward zero, e.g. 3.0 plus 0.5 gives 3.
		float eps = Globals.collisionForceDist;
		minBorder.x = (int) (minBound.vx-eps);
		minBorder.y = (int) (minBound.vy-eps);
		minBorder.z = (int) (minBound.vz-eps);
		maxBorder.x = (int) (maxBound.vx+eps);
		maxBorder.y = (int) (maxBound.vy+eps);
		maxBorder.z = (int) (maxBound.vz+eps);		
	}	


}
