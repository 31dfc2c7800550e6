/*
 * Models a flat rectangular collision surface centred on pos, oriented by the normal taken from
 * param and spanning size.vx by size.vy along two in-plane tangents. setParameters must run after
 * the fields change, since it derives the normal, the tangents and the axis-aligned bounds that
 * getForce, the collision check and getIntegerBorders read. getForce pushes a point away from the
 * nearest spot on the plane, and addToRenderList emits the surface as a grid of quads. Several
 * temporaries are static and shared by all planes, so results from tangentSpaceToWorldSpace and
 * getForce must be copied out before the next call.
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

public class CollisionPlane extends CollisionObject{
    
	private Vector3 normal =new Vector3();
	private Vector3 tangent1 =new Vector3();
	private Vector3 tangent2 =new Vector3();
	

    /**
     * Leaves the derived vectors unset; copy and parameterCallback call setParameters after
     * filling the fields.
     */
    public CollisionPlane() {
    	super( Vector3.Zero, Vector3.Zero, Vector3.Zero, 0);
    	discretizationX = 1;
    	discretizationY = 1;
    	discretizationZ = 0;
    }
    
    public CollisionPlane( Vector3 pos_, Vector3 size_, Vector3 param_, int texture_) {
    	super( pos_, size_, param_, texture_);
    	discretizationX = 1;
    	discretizationY = 1;
    	discretizationZ = 0;
    	setParameters();
    }
    
    
    @Override 
    public void setParameters() {
    	type = CollisionObject.PLANE;
    	size.vx = Math.abs(size.vx);
    	size.vy = Math.abs(size.vy);
    	size.vz = Math.abs(size.vz);
    	
    	normal.set(param.vx, param.vy, param.vz);
    	normal.normalize();
    	
    	// Picks a tangent whose dot product with the normal is zero, dividing only by a component
    	// larger than the epsilon; for a normal of (0,0,1) this yields tangent1 (1,0,0).
    	if (Math.abs(normal.vz) > Globals.collisionForceEps) {
    		if (Math.abs(normal.vy) > Globals.collisionForceEps) {
    			tangent1.set( 0.f, 1.f, -normal.vy / normal.vz);
    		} else {
    			tangent1.set( 1.f, 0.f, -normal.vx / normal.vz );
    		}
    	} else {
    		if (Math.abs(normal.vx) > Globals.collisionForceEps) {
    			tangent1.set( -normal.vy / normal.vx, 1.f, 0.f );
    		} else {
    			tangent1.set( 1.f, -normal.vx / normal.vy, 0.f);
    		}
    	}
    	tangent1.normalize();
    	// tangent2 is the cross product of normal and tangent1, so for the (0,0,1) normal it
    	// becomes (0,1,0), and the two tangents with the normal form a right-angled frame.
    	tangent2.cross(normal,tangent1);
    	
    	// set collision box
    	getPosition( boundsMin, 0, 0);
    	getPosition( boundsMax, discretizationX,discretizationY);
    	
    	Vector3.makeSureEachComponentOfV1IsLessThanV2(boundsMin, boundsMax);
    	
    	// test if border vertices are outside
    	getPosition( dummy, discretizationX,0);
    	Vector3.makeSureEachComponentOfV1IsLessThanV2(dummy, boundsMax);
    	Vector3.makeSureEachComponentOfV1IsLessThanV2(boundsMin, dummy);
    	
    	getPosition( dummy, 0,discretizationY);
    	Vector3.makeSureEachComponentOfV1IsLessThanV2(dummy, boundsMax);
    	Vector3.makeSureEachComponentOfV1IsLessThanV2(boundsMin, dummy);
    	
    	BBpos.add( boundsMin, boundsMax );
    	BBpos.scale(0.5f);
    	BBsize.sub( boundsMax, boundsMin );
    	
    	if (BBsize.vx < 0) BBsize.vx *= -1f;
    	if (BBsize.vy < 0) BBsize.vy *= -1f;
    	if (BBsize.vz < 0) BBsize.vz *= -1f;
		//set collision box boundaries for force and walls with some margin
		dummy.set(Globals.collisionForceDist,Globals.collisionForceDist,Globals.collisionForceDist);
		bb0MinusDist.sub( boundsMin,dummy);
		bb1PlusDist.add(boundsMax,dummy);
    }
    
    Vector3 boundsMin = new Vector3();
    Vector3 boundsMax = new Vector3();
	Vector3 bb0MinusDist = new Vector3();
	Vector3 bb1PlusDist = new Vector3();
	private Vector3 pointOnPlane = new Vector3(); // temp
	private static Vector3 cornerA = new Vector3(); // temp
	private static Vector3 cornerB = new Vector3(); // temp
	private static Vector3 cornerC = new Vector3(); // temp
	private static Vector3 cornerD = new Vector3(); // temp
	static Vector3 dummy = new Vector3(); // temp, separate from the base class one
	static Vector3 dummyTangent = new Vector3();
	
	@Override  
	public Vector3 getForce(Vector3 forcePos) {
		
		// Cleared first because the result vector is shared; each early return reports zero force.
		force.zero();
		if (!checkCollisionPlusDist(forcePos)) return force;
		
		// zoom to plane
		dummy.sub(forcePos,pos);
		// Signed distance from the point to the infinite plane, measured along the unit normal.
		float distanceToPlane = dummy.dot(normal);
		
		if (Math.abs(distanceToPlane) > Globals.collisionForceDist) {
			return force;
		}
		
		dummy.copy(normal);
		dummy.scale(distanceToPlane);
		
		// Projects the point onto the plane by removing its normal component.
		pointOnPlane.sub(forcePos,dummy);
		
		// test for nearest point  WARNING: doesnt work with rotated collision planes
		pointOnPlane.clampMinMax(boundsMin,boundsMax);
		
		// calc normalized direction and distance to forcePos
		forceDirection.sub(forcePos,pointOnPlane); // dir
		float dist = forceDirection.length();
		// The force points from the nearest plane point toward forcePos, and its length is
		// collisionForceDist minus dist; with a force distance of 1 and dist 0.25 the push is
		// 0.75. The lower bound avoids dividing by a near-zero length.
		if (dist < Globals.collisionForceDist && dist > Globals.collisionForceEps) {
        	force.copy(forceDirection);
        	float factor = 1.f/dist;
        	factor *= Globals.collisionForceDist - dist;
        	force.scale(factor);
        }
		return force;
	}

	public boolean checkCollisionPlusDist(Vector3 pos) {
		if (pos.vx < bb0MinusDist.vx) return false;
		if (pos.vx > bb1PlusDist.vx) return false;
		if (pos.vy < bb0MinusDist.vy) return false;
		if (pos.vy > bb1PlusDist.vy) return false;
		if (pos.vz < bb0MinusDist.vz) return false;
		if (pos.vz > bb1PlusDist.vz) return false;
		return true;
	}
	
	@Override  
	public boolean checkCollision(Vector3 pos) {
		return checkCollisionPlusDist(pos);
	}
	
	@SuppressWarnings("unused")
	void render() {
    }
    
    /**
     * Returns the shared static vector, so the result is overwritten by the next call or by
     * getForce.
     */
    public Vector3 tangentSpaceToWorldSpace( float x, float y) {
    	dummy.copy( pos );
		dummyTangent.copy( tangent1 );
		dummyTangent.scale(x);
		dummy.add(dummy,dummyTangent);
		dummyTangent.copy( tangent2 );
		dummyTangent.scale(y);
		dummy.add(dummy,dummyTangent);
		
    	
    	return dummy;
    }
    
    public void getPosition( Vector3 out, int x, int y ) {
    	// Maps grid index 0 to discretizationX onto -1 to 1, then scales by half the size; with
    	// discretizationX 2 and size.vx 4, x = 0, 1, 2 give -2, 0 and 2 along tangent1.
    	float fx = (float)x/(float)discretizationX*2f-1f;
    	float fy = (float)y/(float)discretizationY*2f-1f;
    	
    	fx *= size.vx*0.5f;
    	fy *= size.vy*0.5f;
    	
    	out.copy( tangentSpaceToWorldSpace(fx,fy) );
    }
    
    @Override  
	public void addToRenderList(ArrayList<Float> list_vertices,ArrayList<Integer> list_indices,ArrayList<VertexFacts> list_vertices_facts,MyInt offset) {
    	// Brackets the vertex offsets this plane adds between vertexStartOffs and vertexEndOffs.
    	vertexStartOffs = offset.get();
    	int tex;
    	for (int ix=0; ix<discretizationX; ix++) {
            for (int iy=0; iy<discretizationY; iy++) {
            	
		    	getPosition( cornerA, ix, iy );
		    	getPosition( cornerB, ix+1, iy );
		    	getPosition( cornerC, ix+1, iy+1 );
		    	getPosition( cornerD, ix, iy+1 );
          	    
		    	tex = this.texture;
				// Each quad that uses the standard street texture gets its own freshly generated
				// random street texture instead.
				if (this.texture == TextureAtlas.getTextureNumberFromTextureAtlas( TextureAtlasPos.STD_STREET )) {
					tex = TextureAtlas.getInstance().generateNewRandomStreetTexture().ordinal();
				}
				
		    	CollisionBox.addQuadToRenderList(list_vertices,list_indices,list_vertices_facts,offset,cornerA,cornerB,cornerC,cornerD,normal,tex,colorType,0);
            }
    	}
    	
    	vertexEndOffs = offset.get();
    }
    
    @Override 
	public void getIntegerBorders(Vector3Int minCorner, Vector3Int maxCorner) {
    	// Casting truncates toward zero, e.g. 3.9 becomes 3, and these borders include the
    	// force-distance margin.
    	minCorner.x = (int)bb0MinusDist.vx;
    	minCorner.y = (int)bb0MinusDist.vy;
    	minCorner.z = (int)bb0MinusDist.vz;
    	
    	maxCorner.x = (int)bb1PlusDist.vx;
    	maxCorner.y = (int)bb1PlusDist.vy;
    	maxCorner.z = (int)bb1PlusDist.vz;
    }
    
    
}
