/*
 * Runs the game's single activity. onCreate builds the menu screen, the GL view with its
 * GameRenderer, sensor access and the touch listener, queues the title run through startRace, and
 * posts message 14. Most later UI work arrives as messages on the VeloxHandler created in the
 * constructor. That handler calls back into openMainMenu, showRaceResult and updateHud and reads
 * the package-visible fields here. Static fields such as musicPlayer, currentRun and previousRun
 * are shared with other classes rather than tied to one instance. Accelerometer tilt is mapped to
 * renderer.rotation according to the display rotation.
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
import android.text.Html;
import android.text.Spanned;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.bravalix.veloxfree.config.AdBanner;
import com.bravalix.veloxfree.config.GameConfig;
import com.bravalix.veloxfree.config.GameRenderer;
import com.bravalix.veloxfree.config.GlScene;
import com.bravalix.veloxfree.config.ServerConnection;
import com.bravalix.veloxfree.game.Level;
import com.bravalix.veloxfree.menu.Dialogs;
import com.bravalix.veloxfree.menu.GameState;
import com.bravalix.veloxfree.menu.LevelProgress;
import com.bravalix.veloxfree.menu.LevelScores;
import com.bravalix.veloxfree.menu.MenuScreen;
import com.bravalix.veloxfree.menu.MessageSender;
import com.bravalix.veloxfree.menu.MusicPlayer;
import com.bravalix.veloxfree.menu.SoundPlayer;
import com.bravalix.veloxfree.menu.ToastHelper;

public class Velox extends Activity implements SensorEventListener {
	
	/**
	 * Created in onResume when audioEnabled is set, or by handler message 13. onPause releases
	 * music only when audioEnabled is true and this is non-null.
	 */
	public static MusicPlayer musicPlayer;
	public static SoundPlayer soundPlayer;
	
	/**
	 * Set to this in onCreate; the handler uses it for system services and dialogs.
	 */
	Context context;
	
	GameRenderer renderer;	
	MenuScreen controller; 
	
	/**
	 * Filled by handler case 8. It holds the level loaded while GameState.lastLevel equals
	 * titleResId; previousRun holds the last other loaded level. Cases 5 and 4 put them back into
	 * the renderer.
	 */
	public static Level currentRun; 
	static Level previousRun;

	final boolean initialRaceFlag = false; 
	/**
	 * Built in the constructor so it already exists when onCreate hands it to
	 * CompatibilityMessenger, MenuScreen, MessageSender and GameRenderer.
	 */
	Handler handler; 
	
	private SensorManager sensorManager;
	private Sensor accelerometer;
    
	/**
	 * Stays false until handler message 13 builds the players; every sound call in the handler
	 * checks it first.
	 */
	public static boolean audioEnabled = false;
	
	/**
	 * Passed to startRace in onCreate. Handler case 8 compares GameState.lastLevel against
	 * titleResId to tell the title run apart from a real level.
	 */
	static int titleResId = com.bravalix.veloxfree.R.raw.title11_lowres;
	private static int titleColorResId = com.bravalix.veloxfree.R.raw.title11_lowres_col;
	/**
	 * Prefix placed before each HUD value in updateHud.
	 */
	static String indent = "     "; 

	/**
	 * Only records what to load; nothing here loads a level. The three ids go into lastLevel,
	 * pendingLevel and previousLevel, progress restarts at 0, and selectedLevel copies levelTier.
	 * Raising musicEnabled also makes onBackPressed ignore presses until handler case 8 clears it.
	 */
	public static void startRace( int musicResId, int titleAudioResId, int collisionResId ) {							
		GameState.menuVisible = true;
		GameState.musicEnabled = true; 
		GameState.progress = 0;
		GameState.lastLevel = musicResId;
		GameState.pendingLevel = titleAudioResId;
		GameState.previousLevel = collisionResId; 		

		GameState.selectedLevel = GameState.levelTier;
		GameState.purchased = true;
	}
		
	/**
	 * True from onCreate until the first handler message 8, which clears it and opens the main
	 * menu exactly once.
	 */
	boolean firstRun = false;
	
	// Shows the main menu the first time the game is ready
	final void openMainMenu() {
		// Setting menuVisible first sends touches to the menu branch of VeloxTouchListener.
		GameState.menuVisible = true;
		controller.hideTextContainer();
		controller.hideGridView();
		// Marks the first button as selected and clicks it so its own listener runs as if the user
		// chose it. The menus are then hidden until showMenu.
		MenuScreen.selectedButton = MenuScreen.firstButton; 
		MenuScreen.firstButton.performClick();
		controller.hideMenus();
		// Sleeps half a second on the thread that runs handler messages, since this is called from
		// case 8, before the menu is shown.
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} 
		MenuScreen.showMenu();
	}
	
	/**
	 * Grades the finished run. Each medal threshold is goalTarget.value() times a per-level factor
	 * from LevelScores, and the elapsed time must be strictly below it. For example, a target of
	 * 60000, a gold factor of 1.0 and an elapsed time of 59000 win gold with a green margin of
	 * -1000. The best tier passed, checked from gold down, picks the text. The HTML message is
	 * shown, the unlock state is stored, and on any medal or new best the progress is saved and
	 * the menus are refreshed.
	 */
	final void showRaceResult() {
		final int level = GameState.currentLevel; 

		int defGoal = (int) ( renderer.getLevel().goalTarget.value() * LevelScores.getDefaultFactor( level ));
		int silverGoal = (int) ( renderer.getLevel().goalTarget.value() * LevelScores.getSilverFactor( level ));
		int bronzeGoal = (int) ( renderer.getLevel().goalTarget.value() * LevelScores.getBronzeFactor( level ));
		
		int savedTime = LevelProgress.getInstance().getBestTime(GameState.currentLevel ); 
		int time = renderer.getLevel().timing.elapsed(); 
		// All comparisons are strict, so a time equal to the saved best or to a threshold does not
		// count.
		boolean newPersonalBest = time < savedTime; 
		boolean goldWon = time < defGoal; 
		boolean silverWon = time < silverGoal; 
		boolean bronzeWon = time < bronzeGoal; 
		
		int gameLevelResult = GameState.currentLevel;
		String resultTitle = new String("Result-");
		savedTime = LevelProgress.getInstance().getBestTime(GameState.currentLevel ); 
		defGoal = (int) ( renderer.getLevel().goalTarget.value() * LevelScores.getDefaultFactor(gameLevelResult) );
		silverGoal = (int) ( renderer.getLevel().goalTarget.value() * LevelScores.getSilverFactor(gameLevelResult) );
		bronzeGoal = (int) ( LevelScores.getBronzeFactor(gameLevelResult) * renderer.getLevel().goalTarget.value());
		// The result title prefixes the formatted time line.
		String timeString = new String( resultTitle + "Time: " + GameState.formatTime( time ) );
		
		String message = ""; 

		// The nested ifs pick exactly one tier. A gold run also passes silver and bronze, but only
		// the gold text is built. Margins under a threshold are shown green with '-', and margins
		// over it red with '+'.
		if ( goldWon ) {
			message = timeString + "<br><br>Race Won! Gold Medal!<br><br>";
			message += "Time needed for Gold: " + GameState.formatTime( defGoal );
			message += "<font color=\"green\"> (-" + GameState.formatTime( defGoal - time ) + ")</font>";
		} else { 
			if ( silverWon ) {
				message = timeString + "<br><br>2nd Place! Silver Medal!<br><br>";
				message += "Time needed for Gold: " + GameState.formatTime( defGoal ); 
				message +=  " <font color=\"red\"> (+" + GameState.formatTime( time - defGoal ) + ")</font>";
				message += "<br>Time needed for Silver: " + GameState.formatTime( silverGoal );
				message += " <font color=\"green\"> (-" + GameState.formatTime( silverGoal - time ) + ")</font>";
			} else { 
				if ( bronzeWon ) {
					message = timeString + "<br><br>3rd Place! Bronze Medal!<br><br>";
					message +=  "Time needed for Silver: " + GameState.formatTime( silverGoal ); 
					message +=  " <font color=\"red\"> (+" + GameState.formatTime( time - silverGoal ) + ")</font>";
					message += "<br>Time needed for Bronze: " + GameState.formatTime( bronzeGoal );
					message += " <font color=\"green\"> (-" + GameState.formatTime( bronzeGoal - time ) + ")</font>";
				} else {
					// Here bronzeGoal - time is zero or negative, so negating it gives formatTime
					// a non-negative value.
					message = timeString + "<br><br>" + "Race lost!<br><br>";
					message += "Time needed for Bronze: " + GameState.formatTime( bronzeGoal );
					message += " <font color=\"red\">(+" + GameState.formatTime( - ( bronzeGoal - time ) ) + ")</font>";
				}
			}
		}
		
		if ( newPersonalBest ) {
			message += "<br><br>New Personal Best!";
			// With no earlier record there is no old time to compare, so the text points to the
			// red avatar instead.
			if ( savedTime != LevelProgress.EMPTY_TIME ) {
				message += "<br>Old PB: " + GameState.formatTime( savedTime );
				message += " <font color=\"green\">(-" + GameState.formatTime( savedTime - time ) + ")</font>";
			} else {
				message += "<br>Your PB is visualized by the <font color=\"red\">red avatar</font>.";				
			}
		} else { 
			// In this branch time is at least savedTime, so time - savedTime is non-negative.
			message += "<br><br>" + " Missed your Personal Best!"; 
			message += "<br>Old PB: " + GameState.formatTime( savedTime );
			message += " <font color=\"red\">(+" + GameState.formatTime( - savedTime + time ) + ")</font>";			
		}
		
		// Html.fromHtml turns the br and font tags into styled spans for the dialog.
		Spanned spanned = Html.fromHtml( message );
		Dialogs.showSpannedMessage(this, spanned); 		
		
		// Stores a level state chosen by the best tier won; a true result from setState adds a
		// second dialog announcing unlocked levels.
		if ( goldWon ) { 
			if ( LevelProgress.getInstance().setState(level, 5) ) { 
				Dialogs.showTextMessage(this, "New Levels unlocked!\n\nGo for them\n or \n try to beat your personal best (red avatar)...\n...that's fun!");
			}
		} else if ( silverWon ) { 
			if ( LevelProgress.getInstance().setState(level, 4) ) { 
				Dialogs.showTextMessage(this, "New Levels unlocked!\n\nGo for them\n or \n try to beat your personal best (red avatar)...\n...that's fun!");
			}
		} else if ( bronzeWon ) { 
			if ( LevelProgress.getInstance().setState(level, 0) ) { 
				Dialogs.showTextMessage(this, "New Levels unlocked!\n\nGo for them\n or \n try to beat your personal best (red avatar)...\n...that's fun!");
			}
		}
		// The whole timing record is stored, not just the total, so it can later be loaded into
		// bestRecord for the per-split HUD comparison.
		if ( newPersonalBest ) { 
			LevelProgress.getInstance().setTimes( level, renderer.getLevel().timing ); 
		} 
		// Saves first, then reloads the times into the current level's bestRecord so the next run
		// compares against the new best. After that the level grid, HUD and level info are
		// rebuilt.
		if ( goldWon || bronzeWon || silverWon || newPersonalBest ) { 
			LevelProgress.getInstance().save( this );
			LevelProgress.getInstance().loadTimes(renderer.getLevel().bestRecord, GameState.currentLevel);
			controller.setupGridAdapter();
			MenuScreen.resetHud();
			controller.showLevelInfo(); 
		}
	}
	
	
	/**
	 * Creating the handler here means it exists before onCreate runs, so onCreate can pass it on.
	 */
	public Velox() {
		handler = new VeloxHandler( this );
	}

	
	@Override
	public void onBackPressed() {
		// Back is ignored while GameState.musicEnabled is set, which startRace raises and handler
		// case 8 clears.
		if (!GameState.musicEnabled) Dialogs.showExitDialog(context); 
	}
		
	/**
	 * Called from handler case 9. Fills the HUD with the elapsed time and two deltas at the latest
	 * split, index = times.size() - 1. The goal delta compares against goalTarget.valueAt(index)
	 * times LevelScores.getFactor, and the best delta against bestRecord.valueAt(index). For
	 * example, a target of 30000, a factor of 1 and an elapsed time of 28500 give the goal line
	 * indent + "-" + the formatted 1500, with goalSet true.
	 */
	final void updateHud() {
		
		Level l = renderer.getLevel(); 
		int level = GameState.getCurrentLevel(); 
		int index = l.timing.times.size() - 1; 						
		
		int elapsed = l.timing.elapsed();
		String delta = "Time\n" + indent + GameState.formatTime( elapsed );
		
		boolean goalSet = false, turboSet = false, defSet = false;  
		String turbo = indent;
		String goal = indent;
		
		if ( l.goalTarget != null ) { 
			float targetTime = l.goalTarget.valueAt( index );
			float defTime = LevelScores.getFactor( level ) * targetTime;
			// The cast truncates toward zero, so a float margin of -0.5 becomes 0 and is shown as
			// "-" with a zero time.
			int deltaDefTime = (int)( defTime - elapsed );
			if ( deltaDefTime >= 0 ) { 
				goal += "-" + GameState.formatTime( deltaDefTime );
				goalSet = true; 
			} else { 
				goal += "+" + GameState.formatTime( -deltaDefTime );
			}
		}
		
		// The best delta is shown only when the level has a record and a saved best exists. defSet
		// marks that a delta of either sign was written, while turboSet marks only an ahead delta.
		if ( l.bestRecord != null ) if ( LevelProgress.getInstance().getBestTime(GameState.currentLevel) != LevelProgress.EMPTY_TIME ) {
			int turboDeltaTime = l.bestRecord.valueAt( index ) - elapsed;
			if ( turboDeltaTime >= 0 ) { 
				turbo += "-" + GameState.formatTime( turboDeltaTime );
				turboSet = true;
				defSet = true; 
			} else { 
				turbo += "+" + GameState.formatTime( -turboDeltaTime );		
				defSet = true; 
			}
		}
		
		MenuScreen.hud.updateTimes( goalSet, turboSet, delta, goal, turbo, defSet );
	}
			
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the handler must be shared and progress loaded before MenuScreen, and
        // the view must be set before the GL surface is looked up.
        super.onCreate(savedInstanceState);
        context = this; 
        firstRun = true; 
        // CompatibilityMessenger's static handler starts out null, so it must be set before any
        // compatibility warning is raised.
        CompatibilityMessenger.handler = handler;
        
        ServerConnection.init(getApplicationContext()); 
        ServerConnection.getInstance().connect();
        
        // The raw display size is handed to MenuScreen for its layout.
        Display display = ((WindowManager) this.context.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // Saved progress is loaded before MenuScreen and its grid adapter are built.
        LevelProgress.getInstance().load( context );
     	
        controller = new MenuScreen( this, handler, width, height );

        controller.setupGridAdapter();
        
        scheduler = new MessageSender( handler );

        messageOverlay = new ToastHelper( this ); 
                
        // MenuScreen.rootView is the static view tree built by the constructor above, so this must
        // follow it.
        setContentView( MenuScreen.rootView );
        
        // findViewById finds the surface only after setContentView, so the renderer is attached
        // here.
        GLSurfaceView view = (GLSurfaceView) findViewById( R.id.glsurfaceview );
        renderer = new GameRenderer( this, handler );
        view.setRenderer( renderer );
        
        // Register this class as a listener for the accelerometer sensor
        sensorManager= (SensorManager) getSystemService(SENSOR_SERVICE);
        // The sensor is only fetched here; listening starts in onResume and stops in onPause.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        
        view.setOnTouchListener( new VeloxTouchListener(this) );
    			
        // Queues the title run with blur and wrap off. startRace records titleResId, so handler
        // case 8 will store the loaded level as currentRun. Message 14 clicks the fifth menu
        // button while no music player exists.
        GameState.progress = 0; 
        controller.startLevelLoad();
        GameConfig.blurEnabled = false;
        GameConfig.wrapEnabled = false;
        startRace( titleResId, com.bravalix.veloxfree.R.raw.titel_avatar, titleColorResId );
        handler.sendEmptyMessage( 14 );
    }	
    
	/**
	 * Built in onCreate around the shared handler.
	 */
	private MessageSender scheduler; 
		
    @Override
    protected void onPause() {
        super.onPause();
        // Stops tilt updates while the activity is paused; onResume registers again.
        sensorManager.unregisterListener( this );
        
    	if ( audioEnabled && musicPlayer != null ) { 
    		MusicPlayer.releaseMusic(); 
    	}    
    	
        // Raising menuVisible puts touches back into menu handling after a pause.
        GameState.menuVisible = true;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Register this class as a listener for the accelerometer sensor
        sensorManager.registerListener(this, accelerometer ,
        SensorManager.SENSOR_DELAY_GAME);
	
    	// New players are created on every resume once audio has been enabled.
    	if ( audioEnabled ) { 
    		musicPlayer = new MusicPlayer( this );        
    		soundPlayer = new SoundPlayer( this );
    	}      	
    	
    	// Restarts GlScene's countdown at 50 on each resume.
    	GlScene.initCountdown = 50; 
  
    	ServerConnection.getInstance().connect();
    }

    @Override
    protected void onStart() {
    	super.onStart();
	}
        
	@Override
	public void onDestroy() {
		
		AdBanner.refresh(); 
		
		super.onDestroy();
	}

	/**
	 * Cached from the display in handler case 0 when a race starts; onSensorChanged reads it.
	 */
	int displayRotation; 
	
    @Override
    public void onSensorChanged(SensorEvent event) {

    	float accHorizontal ;
    	
    	// Picks the accelerometer axis that lies along the screen's width for the current
    	// rotation, signs it for that rotation and scales it by GameConfig.cameraBias. For
    	// example, ROTATION_0 with values[0] = 2 and a bias of 1.5 gives -3.
    	switch (displayRotation) {
    	case Surface.ROTATION_0: 
    		accHorizontal = -event.values[ 0 ] * GameConfig.cameraBias; 
    		break;
    	case Surface.ROTATION_90: 
    		accHorizontal =  event.values[ 1 ] * GameConfig.cameraBias; 
    		break;
    	case Surface.ROTATION_180: 
    		accHorizontal =  event.values[ 0 ] * GameConfig.cameraBias;
    		break;
    	case Surface.ROTATION_270: 
    		accHorizontal = -event.values[ 1 ] * GameConfig.cameraBias; 
    		break;
    	// Any other rotation value falls back to values[1], unnegated.
    	default: accHorizontal = event.values[ 1 ] * GameConfig.cameraBias; 
    	}
           	
        // Only the latest reading is kept; the renderer reads this field.
        renderer.rotation = accHorizontal;		
    }

    // Necessory stub
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }    
     	    
    /**
     * Created in onCreate; handler case 12 shows the over-the-edge text through it.
     */
    ToastHelper messageOverlay; 
}
