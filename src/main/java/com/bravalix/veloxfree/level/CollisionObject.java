/*
 * Holds the shared data of a level collision shape (position, size, three free parameters,
 * texture, color and grid resolution) and moves it to and from a flat list of floats for parameter
 * editing. getObjectOfType builds the subclass for a type constant, and both copy and
 * parameterCallback fill the fields and then call setParameters so the subclass can derive its
 * geometry. The base versions of the collision, render, border and force methods do nothing or
 * report no collision, leaving shape behaviour to subclasses.
 */
package com.bravalix.veloxfree.level;

import com.bravalix.veloxfree.graphics.Colors;
import com.bravalix.veloxfree.math.MyInt;
import com.bravalix.veloxfree.math.Vector3;
import com.bravalix.veloxfree.math.Vector3Int;
import com.bravalix.veloxfree.segment.VertexFacts;

import java.util.ArrayList;

public class CollisionObject extends ParameterListCallback{
	/**
	 * Shared by every instance: getForce returns this same vector, so callers must read it before
	 * the next getForce call on any object.
	 */
	static Vector3 force = new Vector3();
	static Vector3 forceDirection = new Vector3();
	static Vector3 dummy = new Vector3();
    
	final static public int BOX = 1, CYLINDER = 2, PLANE = 3;
    public int type;
    
    public Vector3 BBpos = new Vector3(); // bounding box position par reference
    public Vector3 BBsize = new Vector3(); // bounding box size par reference
    public Vector3 pos = new Vector3();  // position
    public Vector3 size = new Vector3(); // size
    public Vector3 param = new Vector3();
    
    public int vertexStartOffs;
    public int vertexEndOffs;
    
    public int texture;
    public int colorType;
    
    public int discretizationX = 3;
    public int discretizationY = 1;
    public int discretizationZ = 1;
    
    
    
	/**
	 * Returns null for any value other than BOX, CYLINDER or PLANE.
	 */
	public static final CollisionObject getObjectOfType(int type) {  
		CollisionObject o=null;  
		switch(type) {
			case BOX:      o = new CollisionBox(); break;
			case CYLINDER: o = new CollisionCyllinder(); break;
			case PLANE:    o = new CollisionPlane(); break;			
		}
        return o;  
    }
	
	public CollisionObject(Vector3 pos_, Vector3 size_, Vector3 param_, int texture_) {
		colorType = Colors.getColorIDfromPreset( Colors.Presets.OBJECTS );
		pos.copy(pos_);
		size.copy(size_);
		param.copy(param_);
		texture = texture_;
	}
	
	/**
	 * Rebuilds through getObjectOfType, so type must hold one of the three constants;
	 * setParameters runs last so the new object derives its geometry from the copied fields.
	 */
	public CollisionObject copy() {
		CollisionObject co = CollisionObject.getObjectOfType(type);
		co.pos.copy(pos);
		co.size.copy(size);
		co.param.copy(param);
		co.texture = texture;
		co.colorType = colorType;
		co.discretizationX = discretizationX;
		co.discretizationY = discretizationY;
		co.discretizationZ = discretizationZ;
		co.setParameters();
		return co;
	}
	
	public void getParameterList(ArrayList<Float> values, ArrayList<String> labels) {
		// Integer fields are sent with 0.1 added so the float-to-int cast in parameterCallback
		// lands on the same whole number, e.g. 3 goes out as 3.1 and comes back as 3.
		float eps = 0.1f;
		// The order of entries here must match the indices 0 to 14 read back in parameterCallback.
		values.add(type+eps);  labels.add("Type");
		values.add(pos.vx);   labels.add("pos x");
		values.add(pos.vy);   labels.add("pos y");
		values.add(pos.vz);   labels.add("pos z");
		values.add(size.vx);   labels.add("size x");
		values.add(size.vy);   labels.add("size y");
		values.add(size.vz);   labels.add("size z");
		values.add(param.vx);   labels.add("param 1");
		values.add(param.vy);   labels.add("param 2");
		values.add(param.vz);   labels.add("param 3");
		values.add(texture+eps);   labels.add("Texture");
		values.add(colorType+eps);   labels.add("ColorType");
		values.add(discretizationX+eps);   labels.add("Discretization X");
		values.add(discretizationY+eps);   labels.add("Discretization Y");
		values.add(discretizationZ+eps);   labels.add("Z-Discr(Cube only)");
	}
	
	public final static int getObjectTypeOfList( ArrayList<Float> o) {
		return (int)(float) o.get(0);
	}
	
	@Override
	public void parameterCallback(ArrayList<Float> parameterList) {
		// Reads entries by fixed index, so the list needs at least 15 entries laid out as
		// getParameterList writes them.
		type = (int)(float)parameterList.get(0);
		pos.vx = parameterList.get(1);
		pos.vy = parameterList.get(2);
		pos.vz = parameterList.get(3);
		size.vx = parameterList.get(4);
		size.vy = parameterList.get(5);
		size.vz = parameterList.get(6);
		param.vx = parameterList.get(7);
		param.vy = parameterList.get(8);
		param.vz = parameterList.get(9);
		texture = (int)(float)parameterList.get(10);
		colorType = (int)(float)parameterList.get(11);
		discretizationX = (int)(float)parameterList.get(12);
		discretizationY = (int)(float)parameterList.get(13);
		discretizationZ = (int)(float)parameterList.get(14);
		setParameters();
    }
	
    
    public boolean checkCollision(Vector3 pos) { return false;}
    public void setParameters() { }
    public void addToRenderList(ArrayList<Float> list_vertices,ArrayList<Integer> list_indices,ArrayList<VertexFacts> list_vertices_facts,MyInt offset) {}
    
	public void getIntegerBorders(Vector3Int minCorner, Vector3Int maxCorner) { 
		}
	
    /**
     * The base version returns the shared vector without clearing it, so it carries whatever the
     * last force computation left in it.
     */
    public Vector3 getForce(Vector3 pos) {
    	return force;
    }

}
