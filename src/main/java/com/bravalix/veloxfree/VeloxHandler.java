/*
 * Dispatches integer-coded messages from the activity, the touch listener, CompatibilityMessenger
 * and other holders of the handler. Each one becomes a UI, audio or renderer update on the
 * handler's thread. The cases reach into Velox's package fields and static game state, so most of
 * them assume onCreate has run and the renderer holds a level. Codes 2 and 6, and any code outside
 * 0 to 32, fall to the default and do nothing.
 */
package com.bravalix.veloxfree;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.bravalix.veloxfree.config.AdBanner;
import com.bravalix.veloxfree.config.GameConfig;
import com.bravalix.veloxfree.config.GameRenderer;
import com.bravalix.veloxfree.io.Constants;
import com.bravalix.veloxfree.menu.ColoredButton;
import com.bravalix.veloxfree.menu.Dialogs;
import com.bravalix.veloxfree.menu.GameConstants;
import com.bravalix.veloxfree.menu.GameState;
import com.bravalix.veloxfree.menu.LevelScores;
import com.bravalix.veloxfree.menu.MenuScreen;
import com.bravalix.veloxfree.menu.MusicPlayer;
import com.bravalix.veloxfree.menu.SoundPlayer;

final class VeloxHandler extends Handler {

	final Velox velox;
	
	VeloxHandler( Velox speedControl ) {
		velox = speedControl;
	}
	
	@Override
	public final void handleMessage( Message msg ) {
		
		switch ( msg.what ) {

			// Starts a race. It caches the display rotation for tilt, clears slow mode, resets and
			// prepares the track and starts its clock. It also hides the menu state so touches
			// switch to slow-down control.
			case 0: {    			
				WindowManager windowManager = (WindowManager) velox.context.getSystemService( "window" );
				velox.displayRotation = windowManager.getDefaultDisplay().getRotation();
				velox.renderer.fastMode = false;
				MenuScreen.resetHud();
				velox.renderer.getLevel().track.reset(); 
				velox.renderer.getLevel().prepare(); 
				velox.renderer.getLevel().track.clock.start();
				
				GameState.raceRunning = true;
				GameState.menuVisible = false;
			
				GameConfig.hudMode = 0;
				AdBanner.hide();
				
				break; 
			}

			// Restarts the current track without the reset and prepare steps of case 0.
			case 1: {
				velox.renderer.getLevel().track.restart();
				velox.renderer.getLevel().track.clock.start();
				GameState.menuVisible = false;
				AdBanner.hide();
				MenuScreen.showFeedback();
				break;
			}

			case 3: {
						
				// Applies the quality setting to blur and wrap, then queues the selected level.
				// The three id arrays must have an entry at GameState.currentLevel.
				if ( GameState.quality == GameState.highQuality ) {
					GameConfig.blurEnabled = true;
					GameConfig.wrapEnabled = true;			
				} else {
					GameConfig.blurEnabled = false;
					GameConfig.wrapEnabled = false;
				}
				
				GameState.musicEnabled = true; 	
			
				Velox.startRace( LevelScores.levelTrackIds[ GameState.currentLevel ], 
						 LevelScores.avatarTrackIds[ GameState.currentLevel ], 
						 LevelScores.collisionTrackIds[ GameState.currentLevel ] );
				
				break; 
			}	

			case 4: 
	    	{			
				// Cases 4 and 5 swap a stored level back into the renderer; a null store leaves
				// the current level in place.
				if ( Velox.previousRun != null ) velox.renderer.setLevel( Velox.previousRun );
				GameState.loadingLevel = false;
	    		break;
	    	}	

			case 5:
			{    	
				if (Velox.currentRun != null) velox.renderer.setLevel( Velox.currentRun );
					
				break;
			}

			case 7: {
				// Adds GameConstants.referenceWidth to the shared frame counter; the touch
				// listener posts this code on each menu touch-down.
				GameRenderer.frameCount += GameConstants.referenceWidth;

				break; 
			}
			
			case 8:
			{
				// Runs once a level has loaded. The title run is kept as currentRun; any other
				// level becomes previousRun and refreshes the HUD and level info. Clearing
				// musicEnabled lets back presses through again, and the first load opens the main
				// menu.
				if ( GameState.lastLevel == Velox.titleResId ) {
					Velox.currentRun = velox.renderer.getLevel();
				} else { 
					Velox.previousRun = velox.renderer.getLevel();
					
					MenuScreen.resetHud();
					velox.controller.showLevelInfo(); 
				}
				
				GameState.musicEnabled = false; 
				
	    		if (velox.firstRun) { 
					velox.firstRun = false; 			            		
	    			velox.openMainMenu();
	    		}
				
	    		GameState.loadingLevel = false; 
	    	    
	    		// A one-second sleep on this thread comes before progress is marked 100.
	    		try {
    				Thread.sleep(1000);
    			} catch (InterruptedException e) {}
    			  			
	    	    GameState.progress = 100;
	    	    
 	    	    // The controls hint appears for level 0 only when the loaded level is not the
 	    	    // title run.
 	    	    if ( GameState.getCurrentLevel() == 0 && velox.renderer.getLevel() != Velox.currentRun ) {
	    	    	Dialogs.showTextMessage( velox.context, "Control\n\nLeft/Right:\nMove mobile left/right\n\nSlow down:\nPush & hold screen" );
	    	    }	
	    	    
				break;
			}

			case 9: {
				// Split reached: updates the HUD and switches the renderer to its long delay.
				if ( Velox.audioEnabled ) Velox.soundPlayer.playPing(); 
				velox.updateHud();
		        velox.renderer.setLongDelay(); 
						
				break; 
			}

			case 10: {

				if ( Velox.audioEnabled ) Velox.soundPlayer.playPing();
				MenuScreen.hud.clear();
				// With roundCount 3 and roundsRemaining 3 this reads "Round 1 of 3".
				String roundInfo = "Round " + ( Constants.roundCount + 1 - Constants.roundsRemaining ) + " of " + Constants.roundCount;
				MenuScreen.hud.setRoundText( roundInfo );
		        velox.renderer.setShortDelay(); 
				
				break; 
			}

			// Race finished: grades it through showRaceResult, clicks the fourth menu button and
			// shows the banner.
			case 11: 
			{ 
				if ( Velox.audioEnabled ) Velox.soundPlayer.playSound( 23 );
				velox.showRaceResult();		
				MenuScreen.fourthButton.performClick();						
				GameState.loadingLevel = false;
				AdBanner.show();
	    		
				break;
	    	}			    	
			
			// Run ended off the track: shows the overlay text instead of a graded result.
			case 12: {
				String overEdge = "   Over the edge...   ";
				velox.messageOverlay.showLong( overEdge );					
				
				MenuScreen.fourthButton.performClick();						
				GameState.loadingLevel = false;
				AdBanner.show();
				
				break;
			}						

			case 13: {
				// Both players are built before audioEnabled is set, so every call guarded by that
				// flag finds them.
				Velox.musicPlayer = new MusicPlayer( velox.context );				
		        Velox.soundPlayer = new SoundPlayer( velox.context );
				Velox.audioEnabled = true; 	    		
				
				break;
			}
			
			case 14:
			{
				// Clicks the fifth button only while audio has not been set up.
				if (Velox.musicPlayer == null)
					MenuScreen.fifthButton.performClick();
				break;
			}
			
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24: {
				// Codes 15 to 24 play their mapped sound when audio is on, and always show
				// GameState.hints[msg.what - 15], so hints needs at least ten entries; code 18
				// shows hints[3].
				if ( Velox.audioEnabled ) {
					SoundPlayer soundPlayer = Velox.soundPlayer;
					switch ( msg.what ) { 
						case 15: soundPlayer.playSound( 11 );
						break;
						case 16: soundPlayer.playSound( 7 );
						break;
						case 17: soundPlayer.playSound( 6 );
						break;
						case 18: soundPlayer.playSound( 9 );
						break;
						case 19: soundPlayer.playSound( 8 );
						break;
						case 20: soundPlayer.playSound( 2 );
						break;
						case 21: soundPlayer.playSound( 3 );
						break;
						case 22: soundPlayer.playSound( 20 );
						break;
						case 23: soundPlayer.playSound( 5 );
						break;
						case 24: soundPlayer.playSound( 4 );
						break;
						default:
						break;
					}					
				} 									
				MenuScreen.hud.setRoundText( GameState.hints[ msg.what - 15 ] );
				velox.renderer.setShortDelay();
				
				break;
			}
			
			// Cases 25 and 26 pair a menu touch-down with its touch-up. loadingLevel is raised
			// while the touch is held, and the text container is hidden and then shown again. Both
			// steps are skipped when the renderer has no level or holds the title run.
			case 25: {
				GameState.loadingLevel = true; 
				if ( velox.renderer.getLevel() != null && velox.renderer.getLevel() != Velox.currentRun ) velox.controller.hideTextContainer();
				break;
			}
			
			case 26: {
				GameState.loadingLevel = false; 
				if ( velox.renderer.getLevel() != null && velox.renderer.getLevel() != Velox.currentRun ) MenuScreen.showTextContainer();
				break;
			}
			
			case 27:
			{
				MenuScreen.showFeedback();
				AdBanner.hide();
				break;
			}

			case 28: {
				AdBanner.show();
				break;
			}
			
			case 29: {
				MenuScreen.hud.refresh(); 
				
				break;
			}

			// Builds a non-cancelable dialog whose only button finishes the activity through
			// FinishOnClickListener. The text is drawn by a ColoredButton set as the dialog's
			// view.
			case 30: {
				Context context = velox.context; 
				AlertDialog.Builder builder = new AlertDialog.Builder( context );
				ColoredButton msgField = new ColoredButton(context, "Compatibility Issues...\n\n" +
		"Please exit other running programs and try again in low quality mode.\n" +
		"If this message appears again, your system is not compatible to Velox 3D. Sorry..."
				,10007, false, 0);  

				builder.setCancelable( false ).setPositiveButton("Exit",
						new FinishOnClickListener( context ));
				AlertDialog dialog = builder.create();
				dialog.setView( msgField.button );
				dialog.show();									
				
				break;
			}
			
			case 31: {				
				if ( Velox.audioEnabled ) Velox.soundPlayer.playSound( 21 );				

				break;
			}
			
			case 32: {
				if ( Velox.audioEnabled ) Velox.soundPlayer.playPing();
				break; 
			}

			default:
				break;
		}
    }
}
