package com.bravalix.veloxfree.level;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.graphics.TextureAtlas;
import com.bravalix.veloxfree.graphics.TextureAtlasPos;
import com.bravalix.veloxfree.math.MyInt;
import com.bravalix.veloxfree.math.Vector3;
import com.bravalix.veloxfree.math.Vector3Int;
import com.bravalix.veloxfree.segment.VertexFacts;

import java.util.ArrayList;

// The z-axis is the cylinder axis, starting at pos.
// The mapping is: size.x = R, size.y = maxZ (height)
public class CollisionCyllinder extends CollisionObject {
    
	// Radius to the main axis straight in Z-Direction. Should be >= 0
	private float R;

	// Minimum and maximum height in world coordinates
	private float minZ_absolute;
	private float maxZ_absolute;	

	// Minimum and maximum height relative to pos
	private float minZ_cyl;
	private float maxZ_cyl;
	
	/**
	 * These values are precomputed here so getForce can reject far points without a square root.
	 */
	private float RPlusCollDist;
	private float RPlusCollDist_sqr;
	private float R_sqr;
	
	Vector3 boundsMin = new Vector3();
	
	Vector3 boundsMax = new Vector3();	
	
	// Renderer
	static Vector3 sideVertexA = new Vector3();
	static Vector3 sideVertexB = new Vector3();
	static Vector3 sideVertexC = new Vector3();
	static Vector3 sideVertexD = new Vector3();

	static Vector3 posCylCoords = new Vector3();	
	static Vector3 closestPosOnObjectCylCoords = new Vector3();
	static Vector3 normal = new Vector3();
	static Vector3 normalTrash = new Vector3();
	static Vector3 median = new Vector3();
	

	public CollisionCyllinder() {
		super(Vector3.Zero, Vector3.Zero, Vector3.Zero, 0);
		// discretizationX is the number of segments around the axis, and discretizationY is the
		// number along the height.
		discretizationX = 8;
		discretizationY = 1;
		discretizationZ = 0;
	}
	
	public CollisionCyllinder(Vector3 pos_, Vector3 size_, Vector3 param_, int texture_) {
		super(pos_, size_, param_, texture_); // for cyllinder: sizex = Radius, sizey = height
		discretizationX = 8;
		discretizationY = 1;
		discretizationZ = 0;	
		setParameters();
	}	
	
	private void init(Vector3 lo, Vector3 hi) {
	}		
	
	@Override
	public void setParameters() {
		   type = CYLINDER;
		  
		   size.vx = Math.abs(size.vx);
		   size.vy = Math.abs(size.vy);
		   size.vz = Math.abs(size.vz);
		   
		   minZ_cyl = 0;
		   maxZ_cyl = size.vy;

		   minZ_absolute = pos.vz + minZ_cyl;
		   maxZ_absolute = pos.vz + maxZ_cyl;		   
		   R = size.vx;  
           R_sqr = R*R;
           // The bounds below are the enclosing box grown by collisionForceDist on every side.
           // Example: pos (0,0,5), R 2, height 3 and distance 0.5 give (-2.5,-2.5,4.5) to
           // (2.5,2.5,8.5).
           RPlusCollDist = (R + Globals.collisionForceDist); 
           RPlusCollDist_sqr = RPlusCollDist * RPlusCollDist;
           
           // Set bounds		   
		   boundsMin.set(pos.vx - RPlusCollDist, pos.vy - RPlusCollDist, minZ_absolute - Globals.collisionForceDist);
		   boundsMax.set(pos.vx + RPlusCollDist, pos.vy + RPlusCollDist, maxZ_absolute + Globals.collisionForceDist);
		
	}

	@Override
	public Vector3 getForce(Vector3 forcePos) {
		// Check if 'near' the cylinder
		force.zero();
		
		if (!checkCollisionPlusDist(forcePos)) {
			return force;
		}
		
	    float dx = forcePos.vx - pos.vx;
	    float dy = forcePos.vy - pos.vy;
	    float distFromAxis_sqr = dx * dx + dy * dy;
	    
	    // Compare squared distances first to avoid the sqrt
	    if (distFromAxis_sqr > RPlusCollDist_sqr) return force;
	    
	    float distFromAxis = (float) Math.sqrt(distFromAxis_sqr);
	    
	    // Compute closest pos on the cylinder - we are already very near to the cyllinder
	    closestPosOnObjectCylCoords.sub(forcePos, pos);
	    // Clamping z to the cap heights, and below that scaling x and y back to the radius, gives
	    // the nearest hull point. Inside the radius and height this equals forcePos, so dist is 0
	    // and no force results. Above the roof and within the radius, the nearest point lies
	    // straight below, so the force points up along z.
	    if (closestPosOnObjectCylCoords.vz < minZ_cyl) closestPosOnObjectCylCoords.vz = minZ_cyl; 
	    if (closestPosOnObjectCylCoords.vz > maxZ_cyl) closestPosOnObjectCylCoords.vz = maxZ_cyl;
	    
	    // Project onto the hull if outside the radius
	    if (distFromAxis > R) {
	    	closestPosOnObjectCylCoords.vx *= 1.0f/distFromAxis * R;
	    	closestPosOnObjectCylCoords.vy *= 1.0f/distFromAxis * R;
	    }
   
	    // position relative to the cylinder base
	    posCylCoords.sub(forcePos, pos);
	    
		// Both points are relative to pos, so their difference is already the world-space
		// direction away from the cylinder. The force ends up with length collisionForceDist -
		// dist.
		forceDirection.sub(posCylCoords, closestPosOnObjectCylCoords);		
		float dist = forceDirection.length();
		if (dist < Globals.collisionForceDist && dist > Globals.collisionForceEps) {
		  	force.copy(forceDirection);					
			float factor = 1.0f / dist;
			factor *= (Globals.collisionForceDist - dist); 
   			force.scale(factor);
		}	    
		return force;
	}	
	
	// Returns true if pos is inside the bounds extended by the collision force distance
	private boolean checkCollisionPlusDist(Vector3 pos) {
	    if (pos.vx < boundsMin.vx) return false;
	    if (pos.vx > boundsMax.vx) return false;
	    if (pos.vy < boundsMin.vy) return false;
	    if (pos.vy > boundsMax.vy) return false;
	    if (pos.vz < boundsMin.vz) return false;
	    if (pos.vz > boundsMax.vz) return false;		
		return true;  
	}
	
	@Override
	public boolean checkCollision(Vector3 pos) {	
		float margin = Globals.collisionForceDist;	
		
	    // Removing the margin again tests the box pos.x ± R, pos.y ± R, minZ to maxZ, faces
	    // included; then the distance from the axis, so the box's corners lie outside.
	    if (pos.vx < boundsMin.vx + margin) return false;
	    if (pos.vx > boundsMax.vx - margin) return false;
	    if (pos.vy < boundsMin.vy + margin) return false;
	    if (pos.vy > boundsMax.vy - margin) return false;
	    if (pos.vz < boundsMin.vz + margin) return false;
	    if (pos.vz > boundsMax.vz - margin) return false;		
	    
	    float dx = pos.vx - this.pos.vx;
	    float dy = pos.vy - this.pos.vy;
		return dx * dx + dy * dy <= R_sqr;
	}

	
	/**
	 * *********************************************************************
	 * RENDERER
	 * *********************************************************************
	 */

	void render() {
	}	
	
	// Adds a quad (two triangles) with per-corner normals to the render lists.
	// texture is the texture-number
	public static void addQuadToRenderList(ArrayList<Float> list_vertices, ArrayList<Integer> list_indices, ArrayList<VertexFacts> list_vertices_facts, MyInt offset, Vector3 A, Vector3 B, Vector3 C, Vector3 D, Vector3 normalA, Vector3 normalB, Vector3 normalC, Vector3 normalD, int texture, int color, int ObjectType) {
	    // Corner A
	    int offs = offset.get();
	    list_vertices.add(new Float(A.vx));
	    list_vertices.add(new Float(A.vy));
	    list_vertices.add(new Float(A.vz));
	    list_vertices_facts.add(new VertexFacts(null,
                normalA /*normal*/,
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
                normalB /*normal*/,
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
                normalC /*normal*/,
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
                normalD /*normal*/,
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

	    offset.set(offs);
	}		
	
	private final float getY(int h, int discretizationHeight) {
		// Maps h in 0..discretizationHeight onto the cylinder's height relative to pos. Example: h
		// 1 of 2 with height 3 gives 1.5.
		return (((float)h) / discretizationHeight) * (maxZ_cyl - minZ_cyl) + minZ_cyl;
	}
	
	private final void getRadiusAndNormal(int r, int discretizationRadius, Vector3 vResult, Vector3 normalResult) {
	    // An r equal to discretizationRadius gives a full turn, so the last segment ends where the
	    // first began. Only x and y of both results are written, and callers set z.
	    float f = ((float)r)/discretizationRadius; // fraction of the full circle
		float angle = f * 3.1415927f * 2.0f;
		normalResult.vx = (float) Math.cos( angle ); 
		normalResult.vy = (float) Math.sin( angle );
		vResult.vx = normalResult.vx * R;
		vResult.vy = normalResult.vy * R;
	}
	
	@Override
	public void addToRenderList(ArrayList<Float> list_vertices, ArrayList<Integer> list_indices, ArrayList<VertexFacts> list_vertices_facts, MyInt offset) {
		vertexStartOffs = offset.get();
				
		// 1. Build side/hull
		int discretizationRadius = discretizationX;
		int discretizationHeight = discretizationY;
		for (int r=0; r<discretizationRadius; r++) {
			for (int h=0; h<discretizationHeight; h++) {
			
				// Y values for the quad from h to h+1
				float y0 = getY(h, discretizationHeight);
				float y1 = getY(h+1, discretizationHeight);
				
				// Each corner gets its own radial normal, so corners on an edge shared by adjacent
				// quads get the same direction.
				Vector3 normalA = new Vector3();
				getRadiusAndNormal(r, discretizationRadius, sideVertexA, normalA); sideVertexA.vz = y0;
				Vector3 normalB = new Vector3();
				getRadiusAndNormal(r+1, discretizationRadius, sideVertexB, normalB); sideVertexB.vz = y0;
				Vector3 normalC = new Vector3();
				getRadiusAndNormal(r+1, discretizationRadius, sideVertexC, normalC); sideVertexC.vz = y1;
				Vector3 normalD = new Vector3();
				getRadiusAndNormal(r, discretizationRadius, sideVertexD, normalD); sideVertexD.vz = y1;
			
				// Hull vertices are built around the origin and then moved to world space.
				sideVertexA.add(sideVertexA, pos);
				sideVertexB.add(sideVertexB, pos);
				sideVertexC.add(sideVertexC, pos);
				sideVertexD.add(sideVertexD, pos);
			
				int tex = texture;
			    // generate random street texture every time
				if (texture == TextureAtlas.getTextureNumberFromTextureAtlas(TextureAtlasPos.STD_STREET)) {
			    	tex = TextureAtlas.getInstance().generateNewRandomStreetTexture().ordinal();
				}
				
				addQuadToRenderList(list_vertices, list_indices, list_vertices_facts, offset, 
							        sideVertexA, sideVertexB, sideVertexC, sideVertexD, 
							        normalA, normalB, normalC, normalD, tex, colorType, 0);
				
			}			
		}		
		
		// 2. Build roof and floor
		for (int i=0; i<2; i++) {
		
		   // i == 0: floor, i == 1: roof
		   float height = maxZ_cyl * i;
		   // height is 0 for the floor and maxZ_cyl for the roof, since minZ_cyl is 0. The static
		   // normal field is rebound to a shared constant, not modified.
		   if (i == 0) {
				   normal = Vector3.MinusOneZ;
		   }
		   else {
			   normal = Vector3.OneZ;
		   }
		   
		   // Set first vertex into the median.
		   median.set(0,0,height); 
		   median.add(median, pos);

		   // Each cap is a fan of quads from the centre, each quad covering two segments. Example:
		   // 8 segments give 4 quads, and the last one reaches r + 2 = 8, back at the start angle.
		   for (int r=0; r<discretizationRadius; r+=2) { // add two radius' = 1 quad per step
			
			// Only positions are needed here; the radial normals go to a scratch vector.
			getRadiusAndNormal(r, discretizationRadius, sideVertexB, normalTrash); sideVertexB.vz = height;
			getRadiusAndNormal(r+1, discretizationRadius, sideVertexC, normalTrash); sideVertexC.vz = height;
			getRadiusAndNormal(r+2, discretizationRadius, sideVertexD, normalTrash); sideVertexD.vz = height;
			
			sideVertexB.add(sideVertexB, pos);
			sideVertexC.add(sideVertexC, pos);
			sideVertexD.add(sideVertexD, pos);
				
			int tex = texture;
		    // generate random street texture every time
			if (texture == TextureAtlas.getTextureNumberFromTextureAtlas(TextureAtlasPos.STD_STREET)) {
		    	tex = TextureAtlas.getInstance().generateNewRandomStreetTexture().ordinal();
			}
			
			addQuadToRenderList(list_vertices, list_indices, list_vertices_facts, offset, median, sideVertexB, sideVertexC, sideVertexD, normal, normal, normal, normal, tex, colorType, 0);
		}
		} // Roof and Floor done
		vertexEndOffs = offset.get();
	}	


	@Override
	public void getIntegerBorders(Vector3Int minBorder, Vector3Int maxBorder) {
		// The bounds already include collisionForceDist, so no margin is added here; the int cast
		// truncates toward zero.
		minBorder.x = (int) (boundsMin.vx);
		minBorder.y = (int) (boundsMin.vy);
		minBorder.z = (int) (boundsMin.vz);
		maxBorder.x = (int) (boundsMax.vx);
		maxBorder.y = (int) (boundsMax.vy);
		maxBorder.z = (int) (boundsMax.vz);		
	}	


}
