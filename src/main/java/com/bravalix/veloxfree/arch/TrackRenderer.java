/*
 * Drives the game from the GL thread, one call per frame: during play it advances the engine and
 * draws the speed and timer text, and while paused or in menus it flies a smoothed camera over the
 * level. Menu requests arrive through static GlobalsMenu fields. A level-load request builds a new
 * Engine on a worker thread and reports back through the Handler. Each frame ends by sleeping
 * toward Globals.FIXED_FRAMERATE. The surface callbacks install the GL context into MyGL and load
 * the level texture that drawing uses.
 */
package com.bravalix.veloxfree.arch;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Vibrator;

import com.bravalix.veloxfree.R;
import com.bravalix.veloxfree.VeloxFree;
import com.bravalix.veloxfree.engine.CheckpointTimeStore;
import com.bravalix.veloxfree.engine.EnemyPositionStore;
import com.bravalix.veloxfree.engine.Engine;
import com.bravalix.veloxfree.engine.LoadSaveLevel;
import com.bravalix.veloxfree.graphics.TextureAtlas;
import com.bravalix.veloxfree.level.Tile;
import com.bravalix.veloxfree.math.Vector3;
import com.bravalix.veloxfree.menu.GlobalsLevels;
import com.bravalix.veloxfree.menu.GlobalsMenu;
import com.bravalix.veloxfree.menu.HighscoreHandle;
import com.bravalix.veloxfree.spritetext.SpriteTextRenderer;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TrackRenderer implements GLSurfaceView.Renderer {
	
	public static final boolean useSpriteTextRenderer = true;

	/**
	 * Builds a default Engine so a frame can run before any level is loaded, and puts the vibrator
	 * into the static MyVibrate.vibrator for callers that have no reference to this renderer.
	 */
	public TrackRenderer(Context context, Handler globalHandler) {
		super();
		this.context = context;
		this.globalHandler = globalHandler;

        this.vibrator = ( Vibrator )context.getSystemService(Context.VIBRATOR_SERVICE);
        MyVibrate.vibrator = vibrator;
		actualEngine = new Engine(true);
		
		spriteTextRenderer = new SpriteTextRenderer(context);
	}

    Vibrator vibrator;
    
	/**
	 * Static and advanced only in the pause branch; it sets the phase of the orbiting camera path.
	 */
	public static int pauseAnimationCounter = 0;

    public float moveLeftRight;
    public boolean slowDown;

	/**
	 * Set at the end of each frame and read by the next one for pacing. On the first frame it is
	 * 0, so the elapsed time is huge, the wait is negative and no sleep happens.
	 */
	static long startTime;
	
	public int Width, Height;
	
	/**
	 * onDrawFrame counts this down and posts messageHideActionFeedbackInfo when it reaches zero.
	 * Checkpoint feedback uses 120 frames, twice as long.
	 */
	public void startActionFeedbackCounterForHiding() {
		showActionFeedbackForNFrames = 60;
	}
	
	public void startActionFeedbackCheckpointCounterForHiding() {
		showActionFeedbackForNFrames = 120;
	}
	
	public Engine getEngine() {
		return actualEngine;
	}

	public void setEngine(Engine actualEngine) {
		this.actualEngine = actualEngine;
	}
	Handler globalHandler;
	private Texture tex = new Texture(); 
	private Engine actualEngine;
	Vector3 dummy = new Vector3();
	Vector3 pauseAnimationActualPos = new Vector3();
	Vector3 pauseAnimationGoalPos = new Vector3();
	Vector3 pauseAnimationLookAtGoalPos = new Vector3();
	Vector3 pauseAnimationLookAtActualPos = new Vector3();
	int showActionFeedbackForNFrames = 0;
	/**
	 * Keeps the fly-through camera active for a few frames after
	 * GlobalsMenu.levelEngineFlyThroughLevel is cleared, so the camera does not snap back to the
	 * orbit.
	 */
	int flyThroughAnimationContinueForNFrames = 0;
	public Context context;
	
	/**
	 * Returns a new Engine filled from the raw resource and leaves actualEngine unchanged.
	 */
	public Engine loadLevel(Context c,int RawResourceID) {
		Engine newEngine = new Engine(true);
		LoadSaveLevel.loadLevel(c.getResources().openRawResource(RawResourceID),newEngine);
		return newEngine;
	}	
	
    public void resetAvatar(){
    	actualEngine.avatar.resetStartPosition();
    }
    SpriteTextRenderer spriteTextRenderer;

	@Override
	public void onDrawFrame(GL10 gl) {

		// The message is sent once, on the step from 1 to 0. A counter that is already 0 stays
		// inactive.
		if (showActionFeedbackForNFrames > 0) {
			showActionFeedbackForNFrames--;
			if (showActionFeedbackForNFrames == 0 ) {
				globalHandler.sendEmptyMessage(GlobalsMenu.messageHideActionFeedbackInfo);
			}
		}
	
		// The flag is cleared for any event, but only a level-load event has an effect here.
		if (GlobalsMenu.MenuEventHappened) {
			GlobalsMenu.MenuEventHappened = false;
			if (GlobalsMenu.MenuEvent == GlobalsMenu.EVENT_MenuEventLevelLoad) {
				GlobalsMenu.MenuEvent = -1;
				
				// Drops the old engine so it can be collected while the new one loads. Until the
				// worker thread assigns the result, actualEngine is null.
				actualEngine = null;
				System.gc(); // suggest and hope for the best!
				
				// Loading runs off the GL thread so that frames keep coming. The handler learns of
				// completion through messageLevelLoaded.
				new Thread(new Runnable() {
					public void run() {
						actualEngine = loadLevel(context, GlobalsMenu.MenuEventLevelToLoadRawID);
						actualEngine.checkpointTimeStoreToWin = new CheckpointTimeStore();
						actualEngine.enemyToWinPositionStore = new EnemyPositionStore();
						// The same avatar resource is read twice, into two separate stores: first
						// as the rival to beat, then as the personal-best run.
						InputStream is = context.getResources().openRawResource(GlobalsMenu.MenuEventAvatarToLoadRawID);
						DataInputStream in= new DataInputStream(new BufferedInputStream(is));
						final float timeScale = 1f;
						actualEngine.enemyToWinPositionStore.loadFromFile(in,actualEngine.checkpointTimeStoreToWin,timeScale);
						//used to compute times for medals
						final int actualLevel =  GlobalsMenu.getActualLevelID();
						final int recordedLevelTime = actualEngine.checkpointTimeStoreToWin.getFinalTime();
						// Medal thresholds scale the rival's final time. For example, 60000 × 1.2
						// gives 72000, and the int cast truncates any fraction.
						GlobalsLevels.timeNeededForBronze = (int) ( recordedLevelTime * GlobalsLevels.getRivalTimeScaleFactorBronze(actualLevel) );
						GlobalsLevels.timeNeededForSilver = (int) ( recordedLevelTime * GlobalsLevels.getRivalTimeScaleFactorSilver(actualLevel) );
						GlobalsLevels.timeNeededForGold = (int) ( recordedLevelTime * GlobalsLevels.getRivalTimeScaleFactorGold(actualLevel) );
						//store pb run
						actualEngine.checkpointTimeStorePB = new CheckpointTimeStore();
						actualEngine.enemyPBPositionStore = new EnemyPositionStore();
						is = context.getResources().openRawResource(GlobalsMenu.MenuEventAvatarToLoadRawID);
						DataInputStream PBFile = new DataInputStream(new BufferedInputStream(is));
						actualEngine.enemyPBPositionStore.loadFromFile(PBFile,actualEngine.checkpointTimeStorePB,timeScale);
						// Overwrites the checkpoint times just loaded into the PB store with the
						// stored personal-best checkpoints for this level number.
						HighscoreHandle.getInstance().fillCheckpointsWithPBCheckpointsOfLevelNo(actualEngine.checkpointTimeStorePB, GlobalsMenu.MenuEventLevelToLoadNumber);
						globalHandler.sendEmptyMessage(GlobalsMenu.messageLevelLoaded);
					}
				}).start();
			}
		}
		
		// Returning here also skips frame pacing, so startTime stays at its previous value.
		if (GlobalsMenu.doNothingInOnDrawFrameDueToLoading) {
			return;
		} 
		if (!GlobalsMenu.inGamePause) {
						
			// Speed as a percentage, capped at 80 at velocityMax. At half of velocityMax: 0.5 ×
			// 0.8 × 100 = 40.
			GlobalsMenu.inGame_velocity = (int) ( ( actualEngine.avatar.v.length() / Globals.velocityMax )*0.8f*100f) ;
			tex.bindTexture(gl);
			MyGL.setGL(gl);
			actualEngine.playStep(moveLeftRight, slowDown);

			// avatar has left the level bounds
			if (this.actualEngine.avatar.oldpos.vz < -2.0f || this.actualEngine.avatar.oldpos.vz > ( this.actualEngine.level.tile.ms_z + 5) ) {
				globalHandler.sendEmptyMessage(GlobalsMenu.messageGameDied);
		    }
			int frameTimeCounter = Globals.frameTimeCounter;
			// Passed to the text renderer as speed × 100, so a length of 0.35 shows as 35.
			int velocityInt = (int) (100.0f *  actualEngine.avatar.v.length());
			
			spriteTextRenderer.onDrawFrame(gl,frameTimeCounter,velocityInt);
		} else {
			tex.bindTexture(gl);
			
			pauseAnimationCounter++;
			
			// factor1 and factor2 are the fraction of the remaining distance the camera position
			// and the look-at point close each frame. factor3 is passed to renderLevel unchanged.
			float factor1,factor2,factor3;
			factor1 = 0.02f;
			factor2 = 0.02f;
			factor3 = 0;
			// The engine is compared by identity: the title-menu engine gets a fixed sinusoidal
			// path, and level engines orbit their own bounds.
			if (VeloxFree.menuTitleEngine == actualEngine) {
				float tc = (float) pauseAnimationCounter * 0.003f; 

				// At counter 0, tc is 0, so the goal is (1, 27, 2.2) and the look-at goal is (5.5,
				// 20, 1.5).
				pauseAnimationGoalPos.set(1 + (float ) Math.sin( tc*0.5f)*2  , 15 + (float ) Math.cos(tc*0.7f)*12.0f, 2.2f + (float ) Math.sin(tc*1.0f)*2);
				pauseAnimationLookAtGoalPos.set(5.5f + (float ) Math.sin( tc*0.3f)*0  , 15.0f + (float ) Math.cos(tc*0.4f)*5, 1.5f + (float ) Math.sin(tc*0.5f)*1.5f);
			} else {
				//at levelEngine!
				float tc = (float) pauseAnimationCounter * 0.003f; 
				
				if (actualEngine == null) {
					return;
				}
				
				Tile level = actualEngine.level.tile;
				// The orbit circles the level's x/y bounding box with a margin of 2 units, at 5
				// units above the level's highest z.
				float center_x = 0.5f*(level.level_max_x + level.level_min_x);
				float center_y = 0.5f*(level.level_max_y + level.level_min_y);
				float extend_x = center_x-level.level_min_x + 2f;
				float extend_y = center_y-level.level_min_y + 2f;
				final float random_z = 5.0f;
				float hackPerpendicularFactor_x = 1.1359f;
				
				pauseAnimationGoalPos.set(center_x + (float ) Math.sin( tc*hackPerpendicularFactor_x)*extend_x  ,
											center_y + (float ) Math.cos(tc*1.0973f)*extend_y, random_z + level.level_max_z);
				pauseAnimationLookAtGoalPos.copy( actualEngine.snakeEffectEnemyToWin3.getPositionOfAvatar(1) );
				
				if (flyThroughAnimationContinueForNFrames > 0) {
					flyThroughAnimationContinueForNFrames--;
				}
				
				// Fly-through follows the third rival snake: the camera goes to the sample at
				// offset 27 and looks at the sample at offset 26, with faster smoothing.
				if (GlobalsMenu.levelEngineFlyThroughLevel  || flyThroughAnimationContinueForNFrames > 0) {
					if (GlobalsMenu.levelEngineFlyThroughLevel) {
						flyThroughAnimationContinueForNFrames = 10;
					}
					int velocityAverageFramesToCheckForStillMoving = 26;
					pauseAnimationGoalPos.copy( actualEngine.snakeEffectEnemyToWin3.getPositionOfAvatar(	1 + velocityAverageFramesToCheckForStillMoving));
					pauseAnimationLookAtGoalPos.copy( actualEngine.snakeEffectEnemyToWin3.getPositionOfAvatar(	0 + velocityAverageFramesToCheckForStillMoving));
					factor1 = 0.028f;
					factor2 = 0.12f;
				}
			}
			
			// Exponential smoothing, actual += (goal − actual) × factor. With the goal at 10, the
			// actual value at 0 and a factor of 0.02, the step is 0.2.
			dummy.sub(pauseAnimationGoalPos,pauseAnimationActualPos);
			dummy.scale(factor1);
			pauseAnimationActualPos.add(pauseAnimationActualPos,dummy);
			
			dummy.sub(pauseAnimationLookAtGoalPos,pauseAnimationLookAtActualPos);
			dummy.scale(factor2);
			pauseAnimationLookAtActualPos.add(pauseAnimationLookAtActualPos,dummy);
			
			if (actualEngine != null) {
				MyGL.renderLevel(pauseAnimationActualPos, pauseAnimationLookAtActualPos, Vector3.OneZ,factor3,actualEngine.level,actualEngine.avatar);
			}
			// The three rival snakes replay the same recorded run, 0, 200 and 400 frames apart, at
			// sizes 1.2, 1.1 and 1.0.
			pauseAnimationAvatarCounter ++;
			
			if (actualEngine.enemyToWinPositionStore != null) {
				float factor = 1.2f;
				actualEngine.snakeEffectEnemyToWin.renderEffect(actualEngine.enemyToWinPositionStore, pauseAnimationAvatarCounter,factor);
				factor = 1.1f;
				actualEngine.snakeEffectEnemyToWin2.renderEffect(actualEngine.enemyToWinPositionStore, pauseAnimationAvatarCounter + 200 ,factor );
				factor = 1.0f;
				actualEngine.snakeEffectEnemyToWin3.renderEffect(actualEngine.enemyToWinPositionStore, pauseAnimationAvatarCounter + 400,factor );
			}
		}
		
		long endTime = System.nanoTime();
		final long fixed_framerate = Globals.FIXED_FRAMERATE;
		// This is the target frame period in nanoseconds minus the time since the previous frame
		// ended. At 60 fps that is 16,666,666 ns; after 10 ms of work it leaves a wait of 6 ms.
		final long waitTime = 1000*1000*1000/fixed_framerate - (endTime - startTime); 
		final long waitTimeMilliSeconds = (waitTime/1000000);
		// Sleeps only when the wait is 1 to 19 ms. Longer waits are skipped rather than stalling
		// the GL thread.
		if (waitTimeMilliSeconds>0 && waitTimeMilliSeconds < 20) {
			try {
				Thread.sleep(waitTimeMilliSeconds );
			} catch (InterruptedException e) {
			}
		}
		
		
		
		// Taken after the sleep, so the next frame measures only its own work.
		startTime = System.nanoTime();
	}

	
	public static int pauseAnimationAvatarCounter = 0;

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Stored for code that needs the viewport size outside these callbacks.
		Width = width;
		Height = height;
		MyGL.setGL(gl);
		MyGL.glViewport(0, 0, width, height);
		spriteTextRenderer.onSurfaceChanged(gl, width, height);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		MyGL.setGL(gl);	
		MyGL.onSurfaceCreated();
		
		spriteTextRenderer.onSurfaceCreated(gl, config);
		// Loaded on every surface creation, because a new GL context does not keep earlier
		// textures. The id is published through the TextureAtlas singleton for the level drawing
		// code.
		int TextureID_Level = tex.loadTexture(gl,context, R.drawable.raster);
		TextureAtlas.getInstance().TextureID_Level = TextureID_Level;
	}

}
