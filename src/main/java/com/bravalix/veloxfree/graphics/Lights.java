/*
 * Keeps five point lights and computes per-vertex lighting from them: light 0 starts on at a set
 * position, the rest start off with radius 4. doLighting sums each active light's clamped diffuse
 * term, faded to zero at the light's radius, plus an ambient term, and writes the result back into
 * the vertex color, but light 0's share goes to a separate per-vertex array. The parameter methods
 * export and read back the render type and eight values per light as one flat list, and doLighting
 * reuses static scratch objects shared by all instances.
 */
package com.bravalix.veloxfree.graphics;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.arch.MyGL;
import com.bravalix.veloxfree.level.ParameterListCallback;
import com.bravalix.veloxfree.math.Vector3;

import java.util.ArrayList;

public class Lights extends ParameterListCallback
{
	/**
	 * The constructor creates exactly this many lights, so a parameter list holds 1 + 8*5 = 41
	 * values.
	 */
	static final int maxLights = 5;

	static final int RenderLighting = 0;
	static final int RenderNormals = 1;
	static final int RenderVertexColor = 2;
	static final int RenderLightDirection = 3;
	static final int RenderLightDistance = 4;

	private static Vector3 lightDirection = new Vector3();
	private static Vector3 receivedColorFromLight = new Vector3();
	private static Color resultColor = new Color(0.0f,0.0f,0.0f,0.0f);

	private ArrayList<Light> light = new ArrayList<Light>(); // max "Light0 - Light4"
		 
	public int renderType = 0;
	
	public Lights() 
	{
		// Light0 is on by default.
		Light l0 = new Light();
		l0.position.set(10.0f,10.0f,5.5f);
		l0.activated = true;
		light.add(l0);
		
		for (int i=1;i<maxLights;i++) 
		{
			Light l = new Light();
			l.radius = 4;
			light.add(l);
		}
	}

	
	public Vector3 getLight0Position()
	{
		return light.get(0).position;
	}
	
	public final void render()
	{
		for (int i=0; i<light.size();i++)
		{
			Light l = light.get(i);
			
			if (l.activated == true)
				MyGL.renderCube(l.position,0.5f,l.color);
		}
	}


	/**
	 * pos and normal are only read; color is the material color on entry and the lit color on
	 * exit, and colorsLight0 holds four floats per vertex, of which only the first three are
	 * written.
	 */
	public final void doLighting(Vector3 pos, Vector3 normal, Color color, float[] colorsLight0, int vertexNo, boolean isBalustrade)
	{
		resultColor.zero();
		final int lightNoMax = light.size();
		final Color ambient = Colors.getColor(Colors.Presets.AMBIENT);
		
		for (int lightNo=0;lightNo<lightNoMax;lightNo++)
		{
			if (light.get(lightNo).activated)
			{
	    		final Light l = light.get(lightNo);
	    		lightDirection.sub(l.position,pos);

				float distanceSqr = lightDirection.length_sqr();	
				float radiusSqr   = l.radius*l.radius;
				
				// A negative radius means unlimited range; radius 0 never passes, since a squared
				// distance can't be below zero.
				if (l.radius < 0 || distanceSqr < radiusSqr) 
				{
	      			// Linear falloff from 1 at the light to 0 at the radius: radius 4 and distance
	      			// 2 give (16-4)/16 = 0.75.
	      			float distanceFactor = (radiusSqr-distanceSqr)/radiusSqr;

	      			lightDirection.normalize();

		      		float intensity = normal.dot(lightDirection);
		      		
		      		if (intensity < 0)
		      			intensity = 0.0f;
		      		else if (intensity > 1)
		      			intensity = 1.0f;
		      		
		      		// Not applied for an unlimited light, where the factor can be negative, for
		      		// example radius -1 at distance 4 gives (1-16)/1 = -15.
		      		if (l.radius > 0)
		      			intensity *= distanceFactor;

		      		receivedColorFromLight.set(l.color.r*intensity,l.color.g*intensity,l.color.b*intensity);

		      		//
		      		// *** Light0 is stored in the light0 array
		      		//
		    		if (lightNo==0)
		    		{
		    			// Light 0 overwrites its slot instead of being summed, so ambient and
		    			// other lights never enter it; vertex 3 writes indices 12 to 14.
		    			int id = (vertexNo*4);
		    			colorsLight0[id+0] = color.r*receivedColorFromLight.vx;
		    			colorsLight0[id+1] = color.g*receivedColorFromLight.vy;
		    			colorsLight0[id+2] = color.b*receivedColorFromLight.vz;
		    		}  
		    		else
		    		{
	    				resultColor.r += (color.r*receivedColorFromLight.vx);
	    				resultColor.g += (color.g*receivedColorFromLight.vy);
	    				resultColor.b += (color.b*receivedColorFromLight.vz);
		    		}
		    	}
			}
		}
		
		if (isBalustrade)
		{
			resultColor.r += color.r*Globals.balustradeAmbientIntensity;
			resultColor.g += color.g*Globals.balustradeAmbientIntensity;
			resultColor.b += color.b*Globals.balustradeAmbientIntensity;
		}
		else
		{
			resultColor.r += (color.r*ambient.r);
			resultColor.g += (color.g*ambient.g);
			resultColor.b += (color.b*ambient.b);
		}
		
		resultColor.a = color.a;
		
		// Writes into the caller's color in place, clamping only after all lights and ambient have
		// been summed.
		color.copy(resultColor);
		color.clamp();
	}
	
	// From here on down is the parameter stuff
	
    public void getParameterList(ArrayList<Float> l,ArrayList<String> s)
    {
    	l.add((float)renderType); s.add("RenderType");
    	for (int i=0;i<light.size();i++)
    	{
    		Light ll = light.get(i);
    		
    		if (ll.activated)
    		{
    			// On is exported as 1.1, so the >= 1.0 test in parameterCallback still reads it
    			// back as on.
    			l.add(1.1f); s.add("Light "+i+": On");
    		}
    		else
    		{
    			l.add(0.0f); s.add("Light "+i+": Off");
    		}
    		
    		l.add(ll.position.vx);	s.add("Pos X");
    		l.add(ll.position.vy);  s.add("Pos Y");
    		l.add(ll.position.vz);  s.add("Pos Z");
    		l.add(ll.radius);     s.add("Radius");
    		l.add(ll.color.r);    s.add("Color R");
    		l.add(ll.color.g);    s.add("Color G");
    		l.add(ll.color.b);    s.add("Color B");
    	}
    }
    
    public void debug(String s)
	{
    	Globals.debug("LIGHTS DEBUG");
    	Globals.debug(s+":"+light.get(0).position.vx);
	}
	
    @Override
    public void parameterCallback(ArrayList<Float> parameterList) 
    {
		// Adding 0.1 before truncating keeps 2.95 from becoming 2: 3.05 truncates to 3.
		renderType = (int)(parameterList.get(0)+0.1f); 
		
	    for (int i=0;i<light.size();i++)
	    {
			Light ll = light.get(i);

	   		// Offset 1 skips renderType, then each light takes eight slots in the order
	   		// getParameterList wrote them; light 2 starts at index 17.
	   		ll.activated = parameterList.get(i*8+1+0) >= 1.0f;
	   		ll.position.vx = parameterList.get(i*8+1+1);
	   		ll.position.vy = parameterList.get(i*8+1+2);
	   		ll.position.vz = parameterList.get(i*8+1+3);
	   		ll.radius = parameterList.get(i*8+1+4);
	   		ll.color.r = parameterList.get(i*8+1+5);
	   		ll.color.g = parameterList.get(i*8+1+6);
	   		ll.color.b = parameterList.get(i*8+1+7);
	   		
	   		// A negative red component selects a preset color by index
	   		if (ll.color.r < 0.0f)
	   		{
	   			int type = (int)(-ll.color.r);
	   			ll.color.copy(Colors.getColorFromIndex(type));
	   		}
	    }
    }

}
