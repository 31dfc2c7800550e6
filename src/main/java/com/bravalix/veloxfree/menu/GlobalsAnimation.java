/*
 * Holds fixed tuning values for camera motion in the menu and in flight. For the title screen,
 * both the camera and its look-at point have a centre, radii and height. Separate speed pairs
 * cover the camera-behind and look-at movement for the title, for flying and in general.
 */
package com.bravalix.veloxfree.menu;

public class GlobalsAnimation {
	
	public GlobalsAnimation() 
	{}
	
	public static final float title_heightZ = 2.2f;
	public static final float title_medianX = 1f;
	public static final float title_medianY = 15f;
	public static final float title_radiusx = 2f;
	public static final float title_radiusy = 12f;
	public static final float title_radiusHeightZ = 2f;
	/**
	 * rotationSpeed is declared further down, but because it is a compile-time constant its value
	 * of 0.003f is already in place here, so the two always match.
	 */
	public static final float title_rotationSpeed = GlobalsAnimation.rotationSpeed;
	
	public static final float title_lookAt_heightZ = 1.5f;
	public static final float title_lookAt_medianX = 5.5f;
	public static final float title_lookAt_medianY = 15f;
	public static final float title_lookAt_radiusx = 0f;
	public static final float title_lookAt_radiusy = 5f;
	public static final float title_lookAt_radiusHeightZ = 1.5f;
	
	public static final float title_cameraBehindAnimationSpeed = 0.02f; 
	public static final float title_cameraLookAtAnimationSpeed = 0.02f; 
	
	/**
	 * Unlike the static values, these two are instance fields, so they can only be read through an
	 * object made with the public constructor.
	 */
	public final float deltaHeight = 5f;
	public final float deltaXY = 2f;
	
	public final static float fly_cameraBehindAnimationSpeed = 0.027999999f;
	public final static float fly_cameraLookAtAnimationSpeed = 0.12f;
	
	
	public static final float rotationSpeed = 0.003f;
	
	public final static float cameraBehindAnimationSpeed = 0.02f; 
	public final static float cameraLookAtAnimationSpeed = 0.02f; 
	
	/**
	 * Not final, so any code can change this shared value while the game runs.
	 */
	public 	static int animationReactOnButtonPressedAdditionToRotation = 800;
}
