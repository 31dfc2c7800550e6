/*
 * Hosts the game: an OpenGL surface drawn by a TrackRenderer, accelerometer steering and
 * touch-to-slow-down, with Android menu overlays built by AllMenues. Menus and the renderer are
 * both given mainHandler, and each screen change, load result or in-race event arrives there as a
 * GlobalsMenu message code. Most state is shared through static fields in GlobalsMenu and Globals
 * rather than passed as arguments. A level load is only requested by setting GlobalsMenu fields.
 * Its completion comes back as messageLevelLoaded, where the renderer's current engine is kept as
 * either the title engine or the level engine. At the finish line the run's time is compared with
 * medal thresholds and the personal best, shown in a dialog, and any improvement is saved to the
 * highscore file.
 */
package com.bravalix.veloxfree;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.arch.MyAdmob;
import com.bravalix.veloxfree.arch.MyGL;
import com.bravalix.veloxfree.arch.TrackRenderer;
import com.bravalix.veloxfree.engine.ActionElement;
import com.bravalix.veloxfree.engine.Engine;
import com.bravalix.veloxfree.menu.AllMenues;
import com.bravalix.veloxfree.menu.GlobalsAnimation;
import com.bravalix.veloxfree.menu.GlobalsLevels;
import com.bravalix.veloxfree.menu.GlobalsMenu;
import com.bravalix.veloxfree.menu.HighscoreHandle;
import com.bravalix.veloxfree.menu.MyAlertBox;
import com.bravalix.veloxfree.menu.MyToast;
import com.bravalix.veloxfree.menu.MyToastMessages;
import com.bravalix.veloxfree.menu.SoundManager;

public class VeloxFree extends Activity implements SensorEventListener {

	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	private TrackRenderer mRenderer;
	/**
	 * Engine of the most recently loaded real level; messageShowLevelEngine swaps it back into the
	 * renderer after the title engine was shown.
	 */
	private static Engine actualLevelEngine;

	/**
	 * Engine of the animated title scene; several cases compare the renderer's engine against it
	 * to tell menu background from a level in play.
	 */
	public static Engine menuTitleEngine;
	
	final boolean titleUseShadows = true;	
	Context context;
	AllMenues allMenues;
	private MyToast myToast;
	private MyToastMessages myToastMessages;
	/**
	 * Set in onCreate so that only the first completed load, the title scene, opens the main menu;
	 * cleared once used.
	 */
	boolean showMainMenueAfterLoading = false; 
	/**
	 * When true, onResume rebuilds the SoundManager and onPause disposes it, so sound follows the
	 * activity lifecycle after the player accepted music.
	 */
	public static boolean useMusic = false;
	public static SoundManager sm;
	
	/**
	 * Raw resource of the title scene; messageLevelLoaded compares the loaded ID against it to
	 * decide which engine field receives the new engine.
	 */
	private static int levelMenuBackgroundID = R.raw.title11_lowres;
	
	// Ein Handler, um Nachrichten vom/zum UI-Thread beziehungsweise TrackRenderer zu senden
	Handler mainHandler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that builds the activity, so
		// every case below runs on the UI thread and may touch views directly.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			// Restart Pressed
			case GlobalsMenu.messageResetToStartPosition:
			  {
				  // Clears a slow-down left over from a finger still held when restart was
				  // pressed.
				  mRenderer.slowDown = false;
				  
				  allMenues.refreshInGameStatusField();
				  // Full restart: avatar position, engine start state and the action element's
				  // parameters are all reset, unlike the checkpoint restart below.
				  mRenderer.getEngine().avatar.resetStartPosition();				  
				  mRenderer.getEngine().resetStart();
				  mRenderer.getEngine().avatar.actionElement.restoreOriginalParameters();
				  GlobalsMenu.inGameStartSequenceHenceNoIntegration = true;
				  GlobalsMenu.inGamePause = false;
					 // Restarting the frame counter and setting the start-sequence flag make the
					 // new run begin from its first frame.
					 Globals.frameTimeCounter = 0;
				 
				 	// Ads are hidden while driving and shown again on pause, finish and falling
				 	// off.
				 	MyAdmob.inVisible();
					break;
			  }
	
			// RESTART LAST CHECKPOINT pressed
			case GlobalsMenu.messageResetToLastCheckpoint:
			  {
				  // Only position and action parameters are restored here; resetStart and
				  // frameTimeCounter are left alone, so the running time continues from the
				  // checkpoint.
				  mRenderer.getEngine().avatar.resetLastCheckpointPosition();  				  
				  mRenderer.getEngine().avatar.actionElement.restoreOriginalParameters();
				  GlobalsMenu.inGamePause = false;
					MyAdmob.inVisible();
					allMenues.showInGameStatusfield();
					break;
			  }
				
				// *************************************************************
				// ******* Message LEVEL LOAD ******
			    // *************************************************************
				case GlobalsMenu.messageLoadLevel: 
			    {
					// Level quality picks both shadows and smooth colors together; the title scene
					// in onCreate always uses the high setting.
					if (GlobalsMenu.MenuEventLevelQuality == GlobalsMenu.STAT_LEVEL_QUALITY_HI) {
						Globals.useShadows = true;
						Globals.smoothColors = true;
					} else {
						Globals.useShadows = false;
						Globals.smoothColors = false;
					}
					
					GlobalsMenu.doNothingInOnDrawFrameDueToLoading = true;
						
					// Level and avatar arrays are indexed by the same level number, so the number
					// must be in range for both.
					int LevelToLoadRawID = GlobalsLevels.filenamesLevel [ (GlobalsMenu.MenuEventLevelToLoadNumber) ];
					int AvatarToLoadRawID = GlobalsLevels.filenamesAvatar [ (GlobalsMenu.MenuEventLevelToLoadNumber) ];

					loadLevelInTrackRendererThread(LevelToLoadRawID, AvatarToLoadRawID);
				} break;

				
				// replace the engine by the actual level engine
				case GlobalsMenu.messageShowLevelEngine : {
					// If no level has been loaded yet the renderer keeps its current engine.
					if (actualLevelEngine!=null) mRenderer.setEngine(actualLevelEngine);
					GlobalsMenu.levelEngineFlyThroughLevel = false;
				}
				break;
				
				// ***********************
				// REPLACE THIS ENGINE triggered
				// ***********************
			case GlobalsMenu.messageShowMenuBackgroundEngine : {
				if (menuTitleEngine!=null) mRenderer.setEngine(menuTitleEngine);
			}
			break;
			// ***********************
			// REPLACE THIS ENGINE triggered END
			// ***********************
			
			// rotate the title animation a little faster
			case GlobalsMenu.messageMenuBackgroundEngineReactOnKey : {
				// Sent on a touch while paused, making the title animation spin a little further
				// per press.
				TrackRenderer.pauseAnimationCounter += GlobalsAnimation.animationReactOnButtonPressedAdditionToRotation;
			}
			break;
			
			// *************************************************************
			// ******* Message LEVEL LOADED triggered from THREAD ******
			// *************************************************************
			case GlobalsMenu.messageLevelLoaded: 
			{
				// Example: the onCreate load uses levelMenuBackgroundID and becomes
				// menuTitleEngine; a level chosen from the menu has another ID, becomes
				// actualLevelEngine and gets its status field and info panel rebuilt.
				if (GlobalsMenu.MenuEventLevelToLoadRawID == levelMenuBackgroundID) {
				menuTitleEngine = mRenderer.getEngine();
				} else {				  
				  actualLevelEngine = mRenderer.getEngine();
				  
				  allMenues.refreshInGameStatusField();
				  allMenues.createLevelInfo();
				}
				
				// Releases the draw gate that loadLevelInTrackRendererThread closed.
				GlobalsMenu.doNothingInOnDrawFrameDueToLoading = false;
				if (showMainMenueAfterLoading) { 
					showMainMenueAfterLoading = false;
					showMainMenue();
				}
				
				GlobalsMenu.levelEngineFlyThroughLevel = false;
				
				try {
					// Sleeps the UI thread for one second before marking loading as 100.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// if this does not work, this is not a big deal :-)
				}
				GlobalsMenu.loadingCounter = 100;
				 
				// The control hint appears only for level 0 and not for the title scene.
				if (GlobalsMenu.getActualLevelID() == 0 && mRenderer.getEngine() != menuTitleEngine) {
					// show tooltips (specific!)
					MyAlertBox.show(context, "Control\n\nLeft/Right:\nMove mobile left/right\n\nSlow down:\nPush & hold screen");
				}
			}
			break;
			// ******* Message LEVEL LOADED triggered from THREAD *******
			// ********************************************************************
			
			
			// *********************************
			// Checkpoint BUILD TIME STRING
			case GlobalsMenu.messageGameCheckpointReached:
			{
				// Builds the time deltas for the checkpoint just passed, then starts the timer
				// that later hides them.
				buildCheckpointString();
				mRenderer.startActionFeedbackCheckpointCounterForHiding();
			}
			break;
			// *********************************
			
			
			// *********************************
			// ROUND INFO triggered
			case GlobalsMenu.messageGameStartPosReached: 
			{
				AllMenues.layoutInGameStatusfieldComplete.refreshRoundsInStatusbar();
				// Example: noOfRounds 3 and gameRoundsToGo 3 gives "Round 1 of 3"; with
				// gameRoundsToGo 1 it gives "Round 3 of 3".
				String s = "Round " + (ActionElement.noOfRounds + 1 - ActionElement.gameRoundsToGo) + " of " + ActionElement.noOfRounds;
				AllMenues.layoutInGameStatusfieldComplete.refreshActionFeedbackWithNewText(s);
				
				mRenderer.startActionFeedbackCounterForHiding();
			}
			break;
			// *********************************
			
			// *********************************
			// ***** Game Finish triggered *****
			// *********************************
			case GlobalsMenu.messageGameFinishReached:
				// Results are evaluated and saved before the finished menu is opened by clicking
				// its hidden button.
				handleGameFinish();
				
				// Menu screens are switched by programmatic clicks on invisible buttons owned by
				// AllMenues.
				AllMenues.localInvisibleButtonShowFinishedMenu.performClick();
				
				GlobalsMenu.levelEngineFlyThroughLevel = false;
				MyAdmob.Visible();
				break;
			
			// *********************************
			// ***** Game Finish triggered 
			// *********************************
				
			// *****************************************
			// ***** Game OFF the Cliff message triggered 
			// *****************************************
				case GlobalsMenu.messageGameDied:
					myToast.makeLongToast("   Over the edge...   ");
					
					AllMenues.localInvisibleButtonShowFinishedMenu.performClick();
					
					GlobalsMenu.levelEngineFlyThroughLevel = false;
					MyAdmob.Visible();
					break;
					
			// *****************************************
			// ***** Game OFF the CLIFF message triggered END
			// *****************************************

			// ********************************************************************
			// ******* OPEN SOUND triggered ***************************************
			// ********************************************************************
			case GlobalsMenu.messageUseMusic : {
				// A fresh SoundManager is created and useMusic set so later onResume calls
				// recreate it.
				sm = new SoundManager(context);	
				useMusic = true;
			}
			
			break;

			// ask for music, if no sound is open yet
			case GlobalsMenu.messageShowMusicDialogue : {
				// The music question is asked only while no SoundManager exists.
				if (sm==null) {
					AllMenues.localInvisibleButtonShowMusicDialogueButton.performClick();
				} 
			}
			
			break;
			// ********************************************************************
			// ******* OPEN SOUND triggered ***************************************
			// ********************************************************************
				
			// *********************
			// GAME ACTION EVENTS	
			case GlobalsMenu.messageGameFogOn:
			case GlobalsMenu.messageGameGravityInverse:
			case GlobalsMenu.messageGameGravityNormal:
			case GlobalsMenu.messageGameGravityHi:
			case GlobalsMenu.messageGameGravityLow:
			case GlobalsMenu.messageGameSpeedUp:
			case GlobalsMenu.messageGameSpeedDown:
			case GlobalsMenu.messageGameBeamed:
			case GlobalsMenu.messageGameControlInverse:
			case GlobalsMenu.messageGameControlNormal: {
				// The text index assumes the ten action codes are consecutive, start at
				// messageGameFogOn and follow the order of stringMessageGameActionEvent;
				// messageGameFogOn maps to entry 0.
				int m = msg.what  - GlobalsMenu.messageGameFogOn;
				
				AllMenues.layoutInGameStatusfieldComplete.refreshActionFeedbackWithNewText(GlobalsMenu.stringMessageGameActionEvent[m]);
				
				mRenderer.startActionFeedbackCounterForHiding();
			}
			break;			
				// *********************
				// GAME ACTION EVENTS END

			// *****************************************
			// ***** Level Info Hide triggered
			case GlobalsMenu.messageLevelEngineFlyThroughLevelOn:
				GlobalsMenu.levelEngineFlyThroughLevel = true;
				// Level info is hidden only while a level engine is shown, never over the title
				// scene or with no engine.
				if (mRenderer.getEngine() != null && mRenderer.getEngine() != menuTitleEngine) allMenues.hideLevelInfo();
				break;
			// ***** Level Info Hide triggered END
			// *****************************************

			// *****************************************
			// ***** Level Info Show triggered
			case GlobalsMenu.messageLevelEngineFlyThroughLevelOff:
				GlobalsMenu.levelEngineFlyThroughLevel = false;
				if (mRenderer.getEngine() != null && mRenderer.getEngine() != menuTitleEngine) allMenues.showLevelInfo();
				break;
			// ***** Level Info Show triggered END
			// *****************************************
				
			// *****************************************
			// ***** InGame Statusbar SHOW triggered
			case GlobalsMenu.messageGameResume: {
				allMenues.showInGameStatusfield();
				// hide banner!
				MyAdmob.inVisible();				
			}
			
			break;
			// ***** InGame Statusbar SHOW triggered END
			// *****************************************
				
			// *****************************************
			// ***** Show banners triggered
			case GlobalsMenu.messagePausePressed: {
					MyAdmob.Visible();
			}
			
			break;
			// ***** Show Banner triggered END
			// *****************************************

			// hide the action feedback
			case GlobalsMenu.messageHideActionFeedbackInfo:
				AllMenues.layoutInGameStatusfieldComplete.hideActionFeedback();
				break;
				
			default:
				break;
		}
	  }
	  
	};

	
	
	
	/**
	 * Builds an HTML result text and shows it in a dialog. Medal tiers are exclusive and checked
	 * from gold down, so each outcome prints the time needed for its own tier and the one above.
	 * Each threshold is the rival's final time times a per-level factor, truncated to int; e.g.
	 * final time 60000 with factor 1.1 gives 66000.
	 */
	void showGameStatistics(int actualTime,
					boolean beatBronzeTime, boolean beatSilverTime, boolean beatGoldTime,
					boolean beatPB) {

		int actualLevel = GlobalsMenu.MenuEventLevelToLoadNumber;
		
		String message = new String("Result-");

		// Called before handleGameFinish stores anything, so this is still the previous personal
		// best.
		int PBTime = HighscoreHandle.getInstance().getPBofLevelNo(GlobalsMenu.MenuEventLevelToLoadNumber);

		int GoldTime = (int) (mRenderer.getEngine().checkpointTimeStoreToWin.getFinalTime() * GlobalsLevels.getRivalTimeScaleFactorGold(actualLevel));
		int SilverTime = (int) (mRenderer.getEngine().checkpointTimeStoreToWin.getFinalTime() * GlobalsLevels.getRivalTimeScaleFactorSilver(actualLevel));
		int BronzeTime = (int) (mRenderer.getEngine().checkpointTimeStoreToWin.getFinalTime() * GlobalsLevels.getRivalTimeScaleFactorBronze(actualLevel));
		
		
		message += "Time: "+GlobalsMenu.timeInt2String(actualTime);
		
		{
			int dt; 
			
		if (beatGoldTime) {
			message += "<br><br>Race Won! Gold Medal!<br><br>";
			
			message += "Time needed for Gold: "+GlobalsMenu.timeInt2String(GoldTime);
	
			// Gold was beaten, so GoldTime is larger than actualTime and dt is positive.
			dt = GoldTime - actualTime;
			
			message += "<font color=\"green\"> (-"+GlobalsMenu.timeInt2String(dt)+")</font>";
		
		} else {
			if (beatSilverTime) {
				message += "<br><br>2nd Place! Silver Medal!<br><br>";

				message += "Time needed for Gold: "+GlobalsMenu.timeInt2String(GoldTime);
		
				// Silver but not gold means actualTime is at or above GoldTime, so this shows how
				// much was missing.
				dt = actualTime - GoldTime;
					message += " <font color=\"red\"> (+"+GlobalsMenu.timeInt2String(dt)+")</font>";
				
				message += "<br>Time needed for Silver: "+GlobalsMenu.timeInt2String(SilverTime);
				
				dt = SilverTime - actualTime;
				message += " <font color=\"green\"> (-"+GlobalsMenu.timeInt2String(dt)+")</font>";
				
			} else {
				if (beatBronzeTime) {
					message += "<br><br>3rd Place! Bronze Medal!<br><br>";
					
					message += "Time needed for Silver: "+GlobalsMenu.timeInt2String(SilverTime);
					
					dt = actualTime - SilverTime;
					message += " <font color=\"red\"> (+"+GlobalsMenu.timeInt2String(dt)+")</font>";
					
					message += "<br>Time needed for Bronze: "+GlobalsMenu.timeInt2String(BronzeTime);
					
					dt = BronzeTime - actualTime;
					message += " <font color=\"green\"> (-"+GlobalsMenu.timeInt2String(dt)+")</font>";
					
				} else {
					
					message += "<br><br>Race lost!<br><br>";

					message += "Time needed for Bronze: "+GlobalsMenu.timeInt2String(BronzeTime);
			        
					  dt = (BronzeTime - actualTime);
					// On a loss dt is zero or negative and is negated for display; e.g. BronzeTime
					// 66000 and actualTime 70000 give dt -4000, shown as +4000.
					message += " <font color=\"red\">(+"+GlobalsMenu.timeInt2String(-dt)+")</font>";
				}
			}
		}		
		
		// -- write out PB
		if (beatPB) {
			message += "<br><br>New Personal Best!";
				
			// "old" PB vs. Maximum
			if (PBTime != HighscoreHandle.PBMaximum) {
				message += "<br>Old PB: "+GlobalsMenu.timeInt2String(PBTime);				
					dt = PBTime - actualTime;
				message += " <font color=\"green\">(-"+GlobalsMenu.timeInt2String(dt)+")</font>";
			} else {
				// there is no PB "old" -- easy!
				message += "<br>Your PB is visualized by the <font color=\"red\">red avatar</font>.";
			}

		} else {
			message += "<br><br> Missed your Personal Best!";
			message += "<br>Old PB: "+GlobalsMenu.timeInt2String(PBTime);
		  
			  // Not beating the best means actualTime is at or above PBTime, so dt is zero or
			  // positive.
			  dt = - PBTime + actualTime;
				
			message += " <font color=\"red\">(+"+GlobalsMenu.timeInt2String(dt)+")</font>";
		}
		
		// -- write out PB Info Message END
			}
		
		// Html.fromHtml turns the br and font tags into line breaks and colored spans for the
		// dialog.
		MyAlertBox.show(this, Html.fromHtml(message));
	} // end game statistics


	
	
	
	/**
	 * Decides medal and personal-best outcome for the finished run, shows the statistics, then
	 * updates and saves highscores only when something improved.
	 */
	void handleGameFinish() {
		
		int actualLevel = GlobalsMenu.MenuEventLevelToLoadNumber;
		int GoldTime = (int) (mRenderer.getEngine().checkpointTimeStoreToWin.getFinalTime() * GlobalsLevels.getRivalTimeScaleFactorGold(actualLevel));
		int SilverTime = (int) (mRenderer.getEngine().checkpointTimeStoreToWin.getFinalTime() * GlobalsLevels.getRivalTimeScaleFactorSilver(actualLevel));
		int BronzeTime = (int) (mRenderer.getEngine().checkpointTimeStoreToWin.getFinalTime() * GlobalsLevels.getRivalTimeScaleFactorBronze(actualLevel));
		
		int PBTime = HighscoreHandle.getInstance().getPBofLevelNo(GlobalsMenu.MenuEventLevelToLoadNumber);
		int actualTime = mRenderer.getEngine().checkpointTimeStoreActual.getFinalTime();
		
		// calculate the "parts" --> to show and to hand over!		
		boolean beatPB = actualTime < PBTime;
		boolean beatGoldTime = actualTime < GoldTime;
		boolean beatSilverTime = actualTime < SilverTime;
		// All comparisons are strict: finishing in exactly a threshold time does not earn that
		// medal or a new best.
		boolean beatBronzeTime = actualTime < BronzeTime;

		showGameStatistics(actualTime,
							beatBronzeTime, beatSilverTime, beatGoldTime,
							beatPB);
		
	if (beatGoldTime) {
		// Only the best medal earned is recorded; the returned flag reports whether that unlocked
		// new levels.
		boolean newLevelUnlocked = HighscoreHandle.getInstance().setLevelTypeOfLevelNo(actualLevel, GlobalsLevels.levelTypePlayWonBronzeSilverGold);
		if (newLevelUnlocked) MyAlertBox.show(this, "New Levels unlocked!\n\nGo for them\n or \n try to beat your personal best (red avatar)...\n...that's fun!");
	}
	else { 
		if (beatSilverTime) {
			boolean newLevelUnlocked = HighscoreHandle.getInstance().setLevelTypeOfLevelNo(actualLevel, GlobalsLevels.levelTypePlayWonBronzeSilver);
			if (newLevelUnlocked) MyAlertBox.show(this, "New Levels unlocked!\n\nGo for them\n or \n try to beat your personal best (red avatar)...\n...that's fun!");
		} else {
			if (beatBronzeTime) {
				boolean newLevelUnlocked = HighscoreHandle.getInstance().setLevelTypeOfLevelNo(actualLevel, GlobalsLevels.levelTypePlayWonBronze);
				if (newLevelUnlocked) MyAlertBox.show(this, "New Levels unlocked!\n\nGo for them\n or \n try to beat your personal best (red avatar)...\n...that's fun!");
			}
		}
	}

	// if there is a new PB set, write the actual Checkpoints to PBStore!
	if (beatPB) {
		// Copies this run's checkpoint times into the stored best before the file is written, so
		// the saved best carries its splits.
		HighscoreHandle.getInstance().fillPBCheckpointsOfLevelNoWithCheckpoint(actualLevel, mRenderer.getEngine().checkpointTimeStoreActual);
	}

	// -- if we have something to write -> write it
	// --> Write into Highscores file on disk!	
	if (beatGoldTime || beatBronzeTime || beatSilverTime || beatPB) {
		
		// Written only when some result improved; afterwards the engine's PB checkpoints are
		// reloaded from the store so the next run compares against the new best.
		HighscoreHandle.getInstance().writeHighscoreFile(this);
		
		// nur wenn was geschrieben wurde, das Level neuerstellen
		HighscoreHandle.getInstance().fillCheckpointsWithPBCheckpointsOfLevelNo(mRenderer.getEngine().checkpointTimeStorePB, GlobalsMenu.MenuEventLevelToLoadNumber);
		
		// Rebuilt so level selection, status field and level info show the new medals and best.
		allMenues.createLevelSelection();
		allMenues.refreshInGameStatusField();
		allMenues.createLevelInfo();
	}
		
} // end handle finish

	
	
	// ********************
	// CHECKPOINT actions
	// -> doing the string...
	// --------
static String stringEmptyBeforeTimes = "     ";
	
	/**
	 * Shows time and deltas at the checkpoint just passed. The index is the count of stored
	 * checkpoints minus one, so it relies on checkpointTimeStoreActual already holding the current
	 * checkpoint. Rival and PB texts start as padding and stay that way when their data is
	 * missing.
	 */
	void buildCheckpointString() {
		
		Engine engine = mRenderer.getEngine();
		
		int actualLevel = GlobalsMenu.getActualLevelID();
		
		// build string Time Rival
		// build string Time to best
		int checkpointID = engine.checkpointTimeStoreActual.getNoOfCheckpoints() - 1;
		int actualTime = engine.checkpointTimeStoreActual.getFinalTime();
		
		String messageTime = "Time"+"\n"+ stringEmptyBeforeTimes +GlobalsMenu.timeInt2String(actualTime);
		String messageToWin = stringEmptyBeforeTimes;
		String messageToPB  = stringEmptyBeforeTimes; 
		
		int dt;
		boolean messageToWinRed0OrGreen1 = false;
		boolean messageToPBRed0OrGreen1 =  false;
		
		// -- only if engine has a rival time!!
		if (engine.checkpointTimeStoreToWin != null) {
			
			// Rival split is scaled by the level's rival factor; a positive or zero dt means the
			// player is ahead. Example: rival 10000 at factor 1.0 and actualTime 9500 give dt 500,
			// shown as "-" plus 500 in green.
			dt = (int) (engine.checkpointTimeStoreToWin.getCheckpointTime(checkpointID)*GlobalsLevels.getRivalTimeScaleFactor(actualLevel) - actualTime);

			if (dt >=0) {
				messageToWin += "-"+GlobalsMenu.timeInt2String(dt);
				 messageToWinRed0OrGreen1 = true;  
			}
			else { messageToWin += "+"+GlobalsMenu.timeInt2String(-dt); messageToWinRed0OrGreen1 = false;  }
					
		}
		// -- only if engine has a rival time!! END		
		
		// -- only if engine has a PB time!!
		
		boolean PBExists = false;
		if (engine.checkpointTimeStorePB != null) {
			// A PB store can exist while no best is recorded; PBMaximum means none, so the PB
			// delta stays blank and PBExists stays false.
			if (HighscoreHandle.getInstance().getPBofLevelNo(GlobalsMenu.MenuEventLevelToLoadNumber)!=HighscoreHandle.PBMaximum) {
				PBExists = true;
				
				// PB splits are compared unscaled.
				dt = engine.checkpointTimeStorePB.getCheckpointTime (checkpointID) - actualTime;				
	
				if (dt >=0) {
					messageToPB += "-"+GlobalsMenu.timeInt2String(dt);
					messageToPBRed0OrGreen1 = true;
				}
				else  {
					messageToPB += "+"+GlobalsMenu.timeInt2String(-dt);
					messageToPBRed0OrGreen1 = false;
				}
			}
		}
		// -- only if engine has a PB time!! END
				
		AllMenues.layoutInGameStatusfieldComplete.showCheckpointActionFeedback(messageToWinRed0OrGreen1, messageToPBRed0OrGreen1,
																				messageTime, messageToWin, messageToPB, PBExists);
			}
	// CHECKPOINT actions END
	// ********************

	
	// +++++++++++++++
	// all diverse initialisation routines
	// +++++++++++++++
		
	private void showMainMenue() {
	  // Pausing first keeps the race from running while the menu is open.
	  GlobalsMenu.inGamePause = true; // waehrend anklicken jetzt!
	  
	  allMenues.hideLevelInfo();
	  allMenues.hideLevelSelection();
	  
	  // Main-Menu-Screen built
	  
	  {
	  	// The thread button is pointed at the main-menu button before it is clicked.
	  	AllMenues.localInvisibleButtonThreadButton = AllMenues.localInvisibleButtonShowMainMenu;
	  	AllMenues.localInvisibleButtonShowMainMenu.performClick();
	  	
	  	// Menus are hidden, the UI thread sleeps half a second, then menus are shown again.
	  	allMenues.allMenuesInvisible();
		  
	  	  try {
				Thread.sleep(500);
			} catch (InterruptedException e) {	
				e.printStackTrace();
			}

		  allMenues.allMenuesVisible();				  
		  }
		}

	@Override
	protected void onStart() {
		super.onStart();
	}


	/**
	 * Erzeugung
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 context = this;
		 
		 // The first load below is the title scene, so its completion opens the main menu.
		 showMainMenueAfterLoading = true;
		   Display display = ((WindowManager) context.getSystemService(WINDOW_SERVICE)).getDefaultDisplay(); 
		    int width = display.getWidth();  // deprecated 
		    int height = display.getHeight();  // deprecated 

		    // Read in Highscore-File
		    //-----------------------
		    HighscoreHandle.getInstance().tryToReadHighscoreFile(context);
		
		// *****************************************************************************  		
		// ALL MENUES -- INIT
  	    allMenues = new AllMenues(this, mainHandler, 
  	    							width, height);
	  	    
	  	// all Info of level recreate
  	    allMenues.createLevelSelection();
	  	    
	  	    myToastMessages = new MyToastMessages(mainHandler);
	  	    myToast = new MyToast(this);
	// ***************************************************************************  		
		// ALL MENUES -- INIT ENDE
  	    
		setContentView(AllMenues.layoutSurfaceViewOverlay);
		
		// Erzeugen der Surface View...
		GLSurfaceView glSurfaceView = (GLSurfaceView) findViewById(R.id.glsurfaceview);
	
		// Die TrackRenderer-Instanz erzeugen und an die SurfaceView binden...
		mRenderer = new TrackRenderer(this, mainHandler);
		// The renderer receives mainHandler so it can post load, checkpoint and finish messages
		// back to the UI thread.
		glSurfaceView.setRenderer(mRenderer);
		
		// Die Beschleunigungs-Sensorik anbinden...
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// The sensor is only looked up here; listening starts in onResume and stops in onPause.
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		// While racing, holding a finger sets slowDown until it lifts. While paused, touching
		// spins the title and starts fly-through, which hides level info until release.
		glSurfaceView.setOnTouchListener(
				  
				new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						
						if (!GlobalsMenu.inGamePause) {
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								mRenderer.slowDown = true;
							}
							if (event.getAction() == MotionEvent.ACTION_UP) {
								mRenderer.slowDown = false;
							} 
						} else {
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
						        mainHandler.sendEmptyMessage(GlobalsMenu.messageMenuBackgroundEngineReactOnKey);
						        mainHandler.sendEmptyMessage(GlobalsMenu.messageLevelEngineFlyThroughLevelOn);
							}
							if (event.getAction() == MotionEvent.ACTION_UP) {
						        mainHandler.sendEmptyMessage(GlobalsMenu.messageLevelEngineFlyThroughLevelOff);
							}
						}
						
						// Returning true claims the gesture, which is needed for ACTION_UP to
						// reach this listener after ACTION_DOWN.
						return true;
					}
				});
		
		allMenues.showLoadingScreen();
		
		// first level = TITLEPICTURE
		Globals.useShadows = true;
		Globals.smoothColors = true;
		loadLevelInTrackRendererThread(levelMenuBackgroundID, R.raw.titel_avatar);
		// Queued rather than handled now, so the music question is processed after onCreate
		// returns.
		mainHandler.sendEmptyMessage(GlobalsMenu.messageShowMusicDialogue);
	} 

	
	/**
	 * Requests a load without performing it. It pauses play, closes the draw gate, zeroes the
	 * loading counter and stores both resource IDs. MenuEventHappened is set last, after all the
	 * load parameters are in place.
	 */
	public void loadLevelInTrackRendererThread(int rawResourceLevelID, int rawResourceAvatarID) {
		
		GlobalsMenu.inGamePause = true; 

		// --> WERDEN wieder freigegeben durch mainHandler Receiver   
		GlobalsMenu.doNothingInOnDrawFrameDueToLoading = true;
		GlobalsMenu.loadingCounter = 0;
		GlobalsMenu.MenuEventLevelToLoadRawID = rawResourceLevelID;
		GlobalsMenu.MenuEventAvatarToLoadRawID = rawResourceAvatarID;
		GlobalsMenu.MenuEvent = GlobalsMenu.EVENT_MenuEventLevelLoad;
		GlobalsMenu.MenuEventHappened = true;
	}
	
	
	/**
	 * Empty body consumes the back key so the activity is not closed by it.
	 */
	@Override
	public void onBackPressed() {
		// the back button is ignored
	}

	/**
	 * Message Handler for the Sensor Event Listener
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[1] is acceleration along the device's y axis; scaled by GravityControlFactor it
		// becomes the renderer's left/right steering.
		float direction = event.values[1] * Globals.GravityControlFactor; 
		mRenderer.moveLeftRight = direction;

	}
	

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// NOP
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// SENSOR_DELAY_GAME asks for an update rate suited to games.
		mSensorManager.registerListener(this, mAccelerometer,
				SensorManager.SENSOR_DELAY_GAME);

		// Pairs with dispose in onPause, so each resume gets a new SoundManager.
		if (useMusic) sm = new SoundManager(this);		
		((GLSurfaceView) findViewById(R.id.glsurfaceview)).onResume();
		MyGL.doResetOnNextFrame = 50;
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		
		mSensorManager.unregisterListener(this);
		((GLSurfaceView) findViewById(R.id.glsurfaceview)).onPause();
		if (useMusic && sm!=null) sm.dispose();
		// Forcing pause means the race does not run on unattended when the activity comes back.
		GlobalsMenu.inGamePause = true;
	}

	@Override
	public void onDestroy() {
		
		// Ad resources are released before the activity's own teardown.
		MyAdmob.onDestroy();
		super.onDestroy();
	}
}
