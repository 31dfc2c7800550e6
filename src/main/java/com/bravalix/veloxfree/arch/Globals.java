/*
 * Keeps the game's tunable physics, control, camera, fog, shadow and smoothing parameters as
 * mutable static fields that the rest of the program reads directly. getParameterList flattens one
 * of two halves of these fields into parallel value and label lists for the on-screen sliders.
 * parameterCallback reads the edited values back with a running index in exactly the same order.
 * CallBackSliderWhichHalfToShow picks the half and must hold the same value across both calls.
 * Integer and boolean fields travel as floats, offset by a small epsilon, and are converted back
 * on return.
 */
package com.bravalix.veloxfree.arch;

import com.bravalix.veloxfree.graphics.Colors;
import com.bravalix.veloxfree.graphics.TextureAtlas;
import com.bravalix.veloxfree.graphics.TextureAtlasPos;
import com.bravalix.veloxfree.level.ParameterListCallback;

import java.util.ArrayList;

/**
 * Global settings that can be changed at runtime with on-screen sliders.
 */
public class Globals extends ParameterListCallback
{
	/**
	 * Stored as float so float-based math can use it without a double-to-float cast at each use.
	 */
	public final static float PI               = (float) Math.PI;
	public static final boolean USE_ADVERTISEMENT = true;
	public static final boolean USE_ADVERTISEMENT_TESTING_ON_MY_HANDY = true;

	/**
	 * Build Settings: Trial?, DEBUG?
	 */
	public static int TRIAL_VERSION_no_of_levels = 2;
	public static int TRIAL_VERSION_no_of_preview_levels = 4;
	
	public static final boolean TRIAL_VERSION = true;
	public static final boolean DEBUG         = false;
	
	/**
	 * Dynamic
	 */
	public static int LevelSizeX_new;
	public static int LevelSizeY_new;
	public static int LevelSizeZ_new;

	public static int FIXED_FRAMERATE = 55;
	public static int frameTimeCounter = 0;

	public static final String MY_BANNER_UNIT_ID = "YOUR_BANNER_UNIT_ID";		

	
	public static int timeDiscretizationUsedForAvatarMovingSaving = 10;
	public static float balustradeAmbientIntensity = 0.5f;
	public static float controlOnIceFactor         = 0.5f;
	/**
	 * False selects the terrain, fog, shadow and smoothing half, which has 29 sliders. True
	 * selects the level-size, camera, physics, balustrade, control and animation half, which has
	 * 43 sliders. Both slider methods branch on this flag, so flipping it between sending and
	 * receiving would write values into the wrong fields.
	 */
	public static boolean CallBackSliderWhichHalfToShow = true;
	public static float GravityControlFactor       = -0.3f;
	public static float RotationActualThreshold    = 6.0f;
	public static boolean SHOW_OutputVelocity       = false;
	public static boolean SHOW_FORCES               = true;
	public static boolean SHOW_FORCES_ADDITIVE_SURROUNDING               = true;
	public static boolean SHOW_TRACES               = false;
	public static boolean SHOW_LEVEL_BORDERS        = false;
	public static boolean useShadows        = false;
	public static boolean smoothColors        = false;
	public static int LevelSizeX    = 20;
	public static int LevelSizeY    = 20;
	public static int LevelSizeZ    = 5;
	/**
	 * Set to true by parameterCallback only when a slider value differs from the current level
	 * dimension. This class never resets it, so it stays true until something clears it.
	 */
	public static boolean LevelSizeHasChanged = false;
	/**
	 * Used here only to fill the "Empty Slot1" slider position, so the slider order stays aligned
	 * between the two halves of the round trip.
	 */
	public static float empty1;
	public static float cameraPerspectiveAngle = 60f;
	public static float cameraPerspectiveStart = 0.01f;
	public static float cameraPerspectiveEnd   = 40.0f;
	public static final int showActionFeedbackForNFrames = 60;
	/**
	 * 60*2 gives 120 frames, twice as long as the general action feedback.
	 */
	public static final int showActionFeedbackCheckpointForNFrames = 60*2;
	public static final int collisionNumberOfFramesWithoutVibration = 40;
	public static final float speedUpPerspectiveAngleAnimationSpeed = 0.07f;
	public static final float speedUpPerspectiveAngleMax = 90.0f;
	public static float TracesVectorLengthScale_Debug   = 10.0f;
	public static long RandomSeed = 8888;
	
	public static float BlendBetweenSmoothedColorsAndNotSmoothedColors1 = 1.5f;
	public static float BlendBetweenSmoothedColorsAndNotSmoothedColors2 = 0.1f;

	public static float CubemapAngleZ = 0.0f;
	public static float CubemapAngleX = 0.0f;
	
	public static float dt                               = 0.01f;
	public static int NumberOfIntegrationsPerStep        = 2;    
	public static float VelocityIntegrationFactor        = 1.0f;
	public static float collisionDetectionThreshold = -0.2f; //angle cos
	public static float collisionDetectionVelScale       = 0.98f;
	public static float ForceIntensity                   = 4.0f;
	public static float ForceDamping                     = -0.79f;
	public static float ForceDist                        = 0.2f;
	public static float g                                = -1.0f;
	public static float collisionForceIntensity          = 8.0f;
	public static float collisionForceDamping            = -0.79f;
	public static float collisionForceDist               = 0.2f;
	public static float collisionForceEps                = 0.01f;
	public static float BalustradeForceIntensity         = 8.0f;
	public static float BalustradeForceDamping           = -0.79f;
	public static float BalustradeForceDist              = 0.2f;
	public static float BalustradeForceHeight            = 0.25f;
	public static float BalustradeRenderHeight           = 0.1f;
	
	public static float BalustradeRenderLeftTransition      = 0.02f;
	/**
	 * These initializers run once, when Globals is first initialized, so loading this class
	 * triggers the TextureAtlas and Colors lookups. After that, the values change only through the
	 * slider callback.
	 */
	public static int BalustradeTextureID                   = TextureAtlas.getTextureNumberFromTextureAtlas(TextureAtlasPos.FARBVERLAUF_EINSEITIG);
	public static int BalustradeColorID                     = Colors.getColorIDfromPreset(Colors.Presets.BALUSTRADE);
	
	public static float controlInContact                 = 4.0f;
	public static float controlInContactZFactor_AgainstGravity = 0.3f;	
	public static float controlInAir                     = 0.70000005f;
	public static float controlVelocityBreakFactor       = 0.98f;
	public static float controlVelocityAccelerationFactor= 0.005f;
	
	
	public static float velocityMin                      = 0.01f;
	public static float velocityMax                      = 3.0f;
	
	public static float Anim_UpVectorSpeed = 60.0f;
	public static float Anim_lookAt_animation_speed = 0.1f;
	public static float AnimCurveCameraFactor = 1.0f;
	
	public static int heightfieldNormalSearchIterations = 4;
	public static float heightfieldDxForDifferentiation = 0.01f;
	public static int   perSegmentTransition_SamplePoints = 5;
	public static float segmentTransitionIsAddedAtHeightDifferenceSqr = 0.005f;
	public static int FogMode   = 2;
	public static float FogStart = 3.0f;
	public static float FogEnd   = 30.0f;
	public static float FogDensity   = 0.055f;
	public static int smooth_shadow_iterations   = 5;
	public static int smooth_color_iterations    = 5;
	public static float smooth_size              = 0.6f;
	public static int maxNeighbors              = 400;
	/**
	 * 4.0f*4.0f stores a squared distance of 16, which corresponds to a radius of 4. Callers can
	 * then compare squared distances directly without taking a square root.
	 */
	public static float shadowAbortCollisionObjectCheckAtDistanceSqr              = 4.0f*4.0f;
	///influence Light
	public static int shadowToLightPropagationSteps  = 25;	
	public static float shadowToLightPropagationStepWidth = 0.18f;
	public static float shadowNormalScaleToMoveCheckPositionAboveSurfaceAgainstSelfShadows = 0.21f;
	
	public static boolean shadowAbortOnForceFieldFound = true;
	public static float shadowFactor1_offs = 0.0f;
	public static float shadowFactor1_scale = 0.99f;
	public static float shadowFactor2_offs = 0.3f;
	public static float shadowFactor2_scale = 0.7f;
	public static float shadowFactor12_strength = 0.5f;		
	public static float shadowDirtyObjectColorSmoothFactor = 10.0f;
	public static boolean shadowShowNoOfNeighbors_Debug = false;
	
	public static float dirtyPointsPercentage = 0.0f;
	public static float dirtyPointsIntensityVariation = 0.1f;
	
	/**
	 * Prints unconditionally to standard output; it does not check the DEBUG flag.
	 */
	public static void debug(String s){
		System.out.println(s);
	}
	
	
	/**
	 * Encodes a boolean for a slider: false becomes 0 and true becomes 1 plus eps. For example,
	 * eps 0.1 sends true as 1.1, which sits safely above the threshold that float2bool uses on the
	 * way back.
	 */
	static public final float bool2float(final boolean b, final float eps) { return (b==false ? 0f : 1f+eps); }
	/**
	 * Any value of 1.0 or more reads as true, and anything below reads as false; a slider dragged
	 * to 0.99 becomes false. Because the test is !(f < 1.0f), NaN also yields true.
	 */
	static public final boolean float2bool(final float f) { return !(f < 1.0f); }
	
	/**
	 * implement for sending parameters to sliders.
	 * epsilon is added to int parameters so that the int cast on the way back restores them.
	 */
	public static void getParameterList(ArrayList<Float> l, ArrayList<String> s)
	{
		// Integer and boolean fields get this offset because the return path truncates with an int
		// cast. For example, 4 is sent as 4.1 and comes back as (int)4.1 = 4. For non-negative
		// values, a slider nudged slightly downward, such as to 4.05, still restores 4.
		float eps = 0.1f;
		// Values go into l and their labels into s at the same positions. Entries are only
		// appended, so the caller supplies the lists. parameterCallback depends on this exact
		// order, so adding or moving a parameter means changing both methods at the same position.
		if(CallBackSliderWhichHalfToShow == false)
		{
			l.add((float) Globals.heightfieldNormalSearchIterations + eps); s.add("HF Find Normal Iterations");
			l.add(Globals.heightfieldDxForDifferentiation);               s.add("HF Dx for Differentiation");

			l.add((float) Globals.perSegmentTransition_SamplePoints + eps); s.add("PerSegmTr Sample Points");
			l.add(Globals.segmentTransitionIsAddedAtHeightDifferenceSqr); s.add("PerSegmTr Add at HeightDiffSqr");

			l.add((float) Globals.FogMode + eps); s.add("Fog Mode");
			l.add(Globals.FogStart);              s.add("Fog Start");
			l.add(Globals.FogEnd);                s.add("Fog End");
			l.add(Globals.FogDensity);            s.add("Fog Density");

			l.add((float) Globals.smooth_shadow_iterations + eps); s.add("Shdw Smooth Iterations");
			l.add((float) Globals.smooth_color_iterations + eps);  s.add("COLOR Smooth Iterations");
			l.add(Globals.smooth_size);                            s.add("Shdw Smooth Size");
			l.add((float) Globals.maxNeighbors + eps);             s.add("Shdw Max Neighbors");
			l.add(Globals.shadowAbortCollisionObjectCheckAtDistanceSqr);        s.add("Shdw Abort CollObj at DistSqr");
			
			l.add((float) Globals.shadowToLightPropagationSteps + eps);   s.add("ShdwToLight PropagationSteps ");
			l.add(Globals.shadowToLightPropagationStepWidth);   s.add("ShdwToLight PropStepWidth ");

			l.add(Globals.shadowNormalScaleToMoveCheckPositionAboveSurfaceAgainstSelfShadows);   s.add("Shdw NormalScaleToMovePosAboveSurf");


			
			// Boolean sent through bool2float, so true arrives as 1.1 and false as 0.
			l.add(Globals.bool2float(Globals.shadowAbortOnForceFieldFound, eps)); s.add("ShdwAbortOnForceFieldFound10");			
			
			l.add(Globals.shadowFactor1_offs);        s.add("Shdw Factor 1 Offs");
			l.add(Globals.shadowFactor1_scale);       s.add("Shdw Factor 1 Scale");
			l.add(Globals.shadowFactor2_offs);        s.add("Shdw Factor 2 Offs");
			l.add(Globals.shadowFactor2_scale);       s.add("Shdw Factor 2 Scale");
			l.add(Globals.shadowFactor12_strength);       s.add("Shdw Factor12 Strength");
			l.add(Globals.shadowDirtyObjectColorSmoothFactor);       s.add("Shdw DirtyCollObjColorSmoothFactor");

			l.add(Globals.bool2float(Globals.shadowShowNoOfNeighbors_Debug, eps)); s.add("ShdwShowNoOfNeighbors10");									
			
			l.add(Globals.dirtyPointsPercentage);       s.add("Dirty Points %");
			l.add(Globals.dirtyPointsIntensityVariation);       s.add("Dirty P Intensity Variation");


			l.add(Globals.empty1); s.add("Empty Slot1");
			
			l.add(Globals.controlOnIceFactor); s.add("Ctrl onIce Factor");
			
			
			l.add(Globals.balustradeAmbientIntensity); s.add("balustradeAmbientIntensity");
		}
		else
		{
			// The int plus float sum is already promoted to float, so no explicit cast is needed
			// here.
			l.add(Globals.LevelSizeX + eps); s.add("Level Size X"); 
			l.add(Globals.LevelSizeY + eps); s.add("Level Size Y");
			l.add(Globals.LevelSizeZ + eps); s.add("Level Size Z"); 
			l.add(Globals.cameraPerspectiveAngle); s.add("Camera Perspective Angle"); 
			l.add(Globals.cameraPerspectiveStart); s.add("Camera Perspective Start"); 
			l.add(Globals.cameraPerspectiveEnd); s.add("Camera Perspective End"); 
			l.add(Globals.TracesVectorLengthScale_Debug); s.add("Traces Debug Length"); 
                                                                                                          
			// The long seed is converted to float for the slider and truncated back to long in
			// parameterCallback.
			l.add((float) Globals.RandomSeed + eps); s.add("Random Seed"); 

			l.add(Globals.BlendBetweenSmoothedColorsAndNotSmoothedColors1); s.add("MUL BlendSmoothed/NOT Smoothed"); 
			l.add(Globals.BlendBetweenSmoothedColorsAndNotSmoothedColors2); s.add("ADD BlendSmoothed/NOT Smoothed"); 

			l.add(Globals.CubemapAngleZ); s.add("Cubemap Angle Z"); 
			l.add(Globals.CubemapAngleX); s.add("CubemapAngle X"); 
			l.add(Globals.dt); s.add("dt"); 
			l.add((float) Globals.NumberOfIntegrationsPerStep + eps); s.add("NumberOfIntegrationsPerStep"); 
			l.add(Globals.VelocityIntegrationFactor); s.add("VelocityIntegrationFactor"); 
			
			l.add(Globals.collisionDetectionThreshold); s.add("Coll Detect Threshold UPdotN"); 
			l.add(Globals.collisionDetectionVelScale); s.add("Coll Detect Vel. Scale"); 

			l.add(Globals.ForceIntensity); s.add("ForceIntensity");
			l.add(Globals.ForceDamping); s.add("ForceDamping");
			l.add(Globals.ForceDist); s.add("Force Distance Start");
			l.add(Globals.g); s.add("Gravity");
			l.add(Globals.collisionForceIntensity); s.add("Coll F Intensity");
			l.add(Globals.collisionForceDist); s.add("Coll F Distance");
			l.add(Globals.collisionForceDamping); s.add("Coll F Damping");
			l.add(Globals.collisionForceEps); s.add("Coll F start:|dist| > Eps");
			
			l.add(Globals.BalustradeForceIntensity); s.add("Balustr F Intensity");
			l.add(Globals.BalustradeForceDist); s.add("Balustr F Distance");
			l.add(Globals.BalustradeForceDamping); s.add("Balustr F Damping");
			l.add(Globals.BalustradeForceHeight); s.add("Balustr F Height");

			l.add(Globals.BalustradeRenderHeight); s.add("Balustr RenderHeight");
			l.add(Globals.BalustradeRenderLeftTransition); s.add("Balustr RenderLeft");
			// Texture and color IDs are sent as integers with the epsilon offset, so the
			// truncating cast on return gives back the same ID.
			l.add((float) Globals.BalustradeTextureID + eps); s.add("Balustr Texture ID");
			l.add((float) Globals.BalustradeColorID + eps); s.add("Balustr Color ID");

			l.add(Globals.controlInContact); s.add("Ctrl In Contact");
			l.add(Globals.controlInContactZFactor_AgainstGravity); s.add("Ctrl Against Gravity");
			l.add(Globals.controlInAir); s.add("Ctrl in Air");
			l.add(Globals.controlVelocityBreakFactor); s.add("Ctrl Break Intensity");
			l.add(Globals.controlVelocityAccelerationFactor); s.add("Ctrl Acceleration Intensity");
			
			l.add(Globals.velocityMin); s.add("Ctrl Velocity MIN");
			l.add(Globals.velocityMax); s.add("Ctrl Velocity MAX");
			
			l.add(Globals.Anim_UpVectorSpeed); s.add("Anim Up Vector");
			l.add(Globals.Anim_lookAt_animation_speed); s.add("Anim Look At Vec");
			l.add(Globals.AnimCurveCameraFactor); s.add("Anim Kurven Kamera");
		}
	}
		
		
	/**
	 * implemented for capturing parameters to sliders
	 */
	@Override
	public void parameterCallback(ArrayList<Float> l) 
			{
		// c is the shared read position: every get(c++) consumes exactly one slider value. A list
		// shorter than the matching half of getParameterList throws IndexOutOfBoundsException. A
		// null element fails when it is unboxed.
		int c = 0;
		if (CallBackSliderWhichHalfToShow == false)
		{
			// The (int) cast truncates toward zero. An incoming 4.1 becomes 4, and a slider
			// dragged to 4.9 also becomes 4.
			heightfieldNormalSearchIterations    = (int)l.get(c++).floatValue();
			heightfieldDxForDifferentiation      = l.get(c++);
			
			perSegmentTransition_SamplePoints    = (int)l.get(c++).floatValue();
			segmentTransitionIsAddedAtHeightDifferenceSqr  = l.get(c++);
			
			FogMode   = (int)l.get(c++).floatValue();
			FogStart  = l.get(c++);
			FogEnd    = l.get(c++);
		    FogDensity    = l.get(c++);
		    
		    smooth_shadow_iterations    = (int)l.get(c++).floatValue();
		    smooth_color_iterations    = (int)l.get(c++).floatValue();
		    smooth_size    = l.get(c++);
		    maxNeighbors    = (int)l.get(c++).floatValue();
		    shadowAbortCollisionObjectCheckAtDistanceSqr =l.get(c++); 
			    
		    shadowToLightPropagationSteps    = (int)l.get(c++).floatValue();
		    shadowToLightPropagationStepWidth    = l.get(c++); 
		    
		    shadowNormalScaleToMoveCheckPositionAboveSurfaceAgainstSelfShadows    = l.get(c++); 
		    
		    // Decoded with float2bool, so a slider value of 1.0 or above turns the flag on.
		    shadowAbortOnForceFieldFound = float2bool(l.get(c++)); 
			
		    shadowFactor1_offs    = l.get(c++);
		    shadowFactor1_scale    = l.get(c++);
		    shadowFactor2_offs    = l.get(c++);
		    shadowFactor2_scale    = l.get(c++);
		    shadowFactor12_strength = l.get(c++);
		    shadowDirtyObjectColorSmoothFactor = l.get(c++);
		    
		    shadowShowNoOfNeighbors_Debug  = float2bool(l.get(c++)); 
			
		    dirtyPointsPercentage       = l.get(c++);
		    dirtyPointsIntensityVariation = l.get(c++);
		    
			empty1    = l.get(c++);
			controlOnIceFactor    = l.get(c++);
			balustradeAmbientIntensity    = l.get(c++);
		}
		else
		{
			// The dimensions are read into the _new fields first so they can be compared against
			// the current sizes before anything is overwritten. These three reads consume indexes
			// 0 to 2 whether or not the size changes, so the camera values always start at index
			// 3.
			LevelSizeX_new    = (int)l.get(c++).floatValue();
			LevelSizeY_new    = (int)l.get(c++).floatValue();
			LevelSizeZ_new    = (int)l.get(c++).floatValue();

			// The assignment happens only when at least one dimension differs. For example, with
			// the defaults 20, 20, 5 returned unchanged, the sizes stay as they are and
			// LevelSizeHasChanged is left untouched. Changing only Z from 5 to 6 replaces all
			// three sizes and sets the flag.
			if ((LevelSizeX_new != LevelSizeX) ||
			    (LevelSizeY_new != LevelSizeY) ||
			    (LevelSizeZ_new != LevelSizeZ)
			   )
			{
				LevelSizeX = LevelSizeX_new;
				LevelSizeY = LevelSizeY_new;
				LevelSizeZ = LevelSizeZ_new;
				LevelSizeHasChanged = true;
			}
			
			cameraPerspectiveAngle    = l.get(c++);
			cameraPerspectiveStart    = l.get(c++);
			cameraPerspectiveEnd    = l.get(c++);

			TracesVectorLengthScale_Debug    = l.get(c++);
			// The float-to-long cast truncates the fraction, so 8888.1 restores the seed 8888.
			RandomSeed = (long)l.get(c++).floatValue();

			BlendBetweenSmoothedColorsAndNotSmoothedColors1   = l.get(c++);
			BlendBetweenSmoothedColorsAndNotSmoothedColors2   = l.get(c++);

			CubemapAngleZ   = l.get(c++);
			CubemapAngleX   = l.get(c++);
			dt   = l.get(c++);
			NumberOfIntegrationsPerStep   = (int)l.get(c++).floatValue();
			VelocityIntegrationFactor   = l.get(c++);
			
			collisionDetectionThreshold   = l.get(c++);
			collisionDetectionVelScale   = l.get(c++);

			ForceIntensity   = l.get(c++);
			ForceDamping     = l.get(c++);
			ForceDist        = l.get(c++);

			g                = l.get(c++);
			collisionForceIntensity   = l.get(c++);
			collisionForceDist = l.get(c++);
			collisionForceDamping = l.get(c++);
			collisionForceEps = l.get(c++);

			BalustradeForceIntensity   = l.get(c++);
			BalustradeForceDist = l.get(c++);
			BalustradeForceDamping = l.get(c++);
			BalustradeForceHeight   = l.get(c++);
			
			BalustradeRenderHeight   = l.get(c++);
			BalustradeRenderLeftTransition   = l.get(c++);
			// Truncated back to whole IDs, reversing the epsilon offset that was added when the
			// values were sent.
			BalustradeTextureID   = (int)l.get(c++).floatValue();
			BalustradeColorID   = (int)l.get(c++).floatValue();

			controlInContact   = l.get(c++);
			controlInContactZFactor_AgainstGravity   = l.get(c++);
			controlInAir   = l.get(c++);
			controlVelocityBreakFactor   = l.get(c++);
			controlVelocityAccelerationFactor = l.get(c++);
			
			velocityMin = l.get(c++);
			velocityMax = l.get(c++);
			
			Anim_UpVectorSpeed = l.get(c++);
			Anim_lookAt_animation_speed = l.get(c++);
			AnimCurveCameraFactor = l.get(c++);
		}
	}

	
	
}
