/*
 * Builds and runs the game's menu overlay: one inflated layout that holds a stack of button menus,
 * a level grid, a level info panel and the in-game status field, each switched with fade
 * animations. Menu buttons, level tiles and hidden trigger buttons all report to one click
 * listener. It maps the view id to the next menu and to messages for the engine, sent through the
 * shared Handler. The menu on screen lives in the static actualMenu, and after each switch the
 * listener fades the old menu out and the new one in. Two worker threads, one polling load
 * progress and one timing the three start lights, pass their view changes back through the static
 * mHandler.
 */
package com.bravalix.veloxfree.menu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bravalix.veloxfree.R;
import com.bravalix.veloxfree.arch.MyAdmob;
import com.bravalix.veloxfree.engine.ActionElement;

/**
 * Most state is static, so the views built by the latest constructor call are the ones every
 * instance and the static methods act on. showMainMenu works only after a constructor call has set
 * the menus and animationToVisible.
 */
public class AllMenues {
	/**
	 * View ids of the hidden trigger buttons. The listener's switch uses the same values as
	 * literals (555, 666, 777), so a change here must be made there too; the music dialogue id
	 * needs no case because that button has its own listener.
	 */
	final int localInvisibleButtonShowMainMenuID=777;
	final int localInvisibleButtonShowPlayMenuID=666;
	final int localInvisibleButtonShowFinishedMenuID=555;
	final int localInvisibleButtonShowMusicDialogueID=444;
	
	/**
	 * Used to inflate views, load animations, show toasts and start browser or store activities.
	 */
	Context context;
	/**
	 * Receives the GlobalsMenu engine messages that the listener sends.
	 */
	Handler globalHandler;
	/**
	 * Static handler that the worker threads post their Runnables to; new Handler() binds it to
	 * the looper of the thread that initialises this class.
	 */
	public static Handler mHandler = new Handler();
	/**
	 * A third of this width sets the width of every menu button and of the level info text.
	 */
	int ScreenWidth;
	int ScreenHeight;
	
	/**
	 * Both fades are loaded in the constructor; animationToVisible is static because the static
	 * showMainMenu uses it too.
	 */
	final Animation animationToInvisible;
	static Animation animationToVisible;
	
	MyToast myToast;
	
	/**
	 * The menu showing now, or null while no left-hand menu is up (loading, start lights, after
	 * quitting). The listener compares it with its value before the switch to decide which menus
	 * to animate.
	 */
	static MenuLinearLayout actualMenu;
	static MenuLinearLayout menu00_mainMenu;
	static MenuLinearLayout menu10_help;
	static MenuLinearLayout menu20_about;
	static MenuLinearLayout menu30_music;
	static MenuLinearLayout menu40_levelSelection;
	static MenuLinearLayout menu50_gamePause;
	static MenuLinearLayout menu60_HiLoQuality;	
	static MenuLinearLayout menu70_gameStart;
	static MenuLinearLayout menu80_gameFinished;
	static MenuLinearLayout menu90_enemyVisualization;
		
	static MenuLinearLayout menu_loading;
	static MenuLinearLayout menu_startAnimation3Lights;
	/**
	 * Id of the last accepted click, -1 when none. A second click in a row on the same id is
	 * dropped and resets this, so a third click counts again.
	 */
	static int oldButtonID=-1;
	
	/**
	 * These buttons are not added to any layout here. Calling performClick on them, from the
	 * loading thread or elsewhere, runs the listener's case for their id.
	 */
	public static Button localInvisibleButtonShowMainMenu;
	public static Button localInvisibleButtonShowFinishedMenu;
	public static Button localInvisibleButtonShowPlayMenu;
	public static Button localInvisibleButtonShowMusicDialogueButton;
	/**
	 * The trigger button the loading thread clicks when loading ends: the main menu one by
	 * default, the play menu one after a quality choice.
	 */
	public static Button localInvisibleButtonThreadButton;
	
	/**
	 * Wraps the in-game status views; the listener toggles its pause button layout and in-game
	 * layout directly.
	 */
	public static InGameStatusfield layoutInGameStatusfieldComplete;
	
	static GridView layoutGridviewLevelChoose;
	static LinearLayout linearLayoutLevelInfo;
	static LinearLayout layoutInGameStatus;
	static LinearLayout layoutInGamePauseButton;
	static LinearLayout layoutInGameActionFeedback;
	static LinearLayout layoutLeftMenues;

	/**
	 * Root of the inflated overlay; every other layout here is found inside it.
	 */
	public static LinearLayout layoutSurfaceViewOverlay;
	ProgressBar progressBarLoading;
	


	/**
	 * Fades out only the parts showing now, so hidden ones don't replay the fade, then sets all
	 * three GONE regardless.
	 */
	public void allMenuesInvisible(){
		if (layoutLeftMenues.getVisibility() == View.VISIBLE) {layoutLeftMenues.startAnimation(animationToInvisible);}
		if (layoutGridviewLevelChoose.getVisibility() == View.VISIBLE) {layoutGridviewLevelChoose.startAnimation(animationToInvisible);}
		if (linearLayoutLevelInfo.getVisibility() == View.VISIBLE) {
			linearLayoutLevelInfo.startAnimation(animationToInvisible);}
		
		layoutLeftMenues.setVisibility(View.GONE);
		layoutGridviewLevelChoose.setVisibility(View.GONE);
		linearLayoutLevelInfo.setVisibility(View.GONE);
	}

	/**
	 * Shows only the shared menu container; which menu inside it is visible depends on actualMenu.
	 */
	public void allMenuesVisible(){
		layoutLeftMenues.startAnimation(animationToVisible);
		layoutLeftMenues.setVisibility(View.VISIBLE);
	}
	public void showLevelInfo(){
		linearLayoutLevelInfo.startAnimation(animationToVisible);
		linearLayoutLevelInfo.setVisibility(View.VISIBLE);
	}
	public void hideLevelInfo(){
		linearLayoutLevelInfo.startAnimation(animationToInvisible);
		linearLayoutLevelInfo.setVisibility(View.GONE);
	}
	
	public void showLevelSelection(){
		layoutGridviewLevelChoose.startAnimation(animationToVisible);
		layoutGridviewLevelChoose.setVisibility(View.VISIBLE);
	}
	public void hideLevelSelection(){
		layoutGridviewLevelChoose.startAnimation(animationToInvisible);
		layoutGridviewLevelChoose.setVisibility(View.GONE);
	}

	public AllMenues(Context context, Handler globalHandler,int ScreenWidth, int ScreenHeight) {
		this.context=context;
		this.globalHandler=globalHandler;
		this.ScreenWidth=ScreenWidth;
		this.ScreenHeight=ScreenHeight;
		
		// The animations are loaded before anything uses them, including the status field's
		// inVisible call below; reset puts each at its start.
		animationToVisible = AnimationUtils.loadAnimation(context, R.anim.to_visible); 
		animationToVisible.reset();
		animationToInvisible = AnimationUtils.loadAnimation(context, R.anim.to_alpha); 
		animationToInvisible.reset();
		
		// Inflated with no parent, so the overlay is not attached to any view tree here.
		layoutSurfaceViewOverlay=(LinearLayout)View.inflate(context, R.layout.surface_view_overlay, null);

    	MyAdmob.init(context, layoutSurfaceViewOverlay); 
		
		layoutLeftMenues = (LinearLayout)layoutSurfaceViewOverlay.findViewById(R.id.menucontainer);
		layoutGridviewLevelChoose = (GridView)layoutSurfaceViewOverlay.findViewById(R.id.gridview);
		linearLayoutLevelInfo = (LinearLayout)layoutSurfaceViewOverlay.findViewById(R.id.textcontainer);
		layoutInGameStatus = (LinearLayout)layoutSurfaceViewOverlay.findViewById(R.id.ingamecontainer);
		layoutInGamePauseButton = (LinearLayout)layoutSurfaceViewOverlay.findViewById(R.id.ingamepause);
		layoutInGameActionFeedback = (LinearLayout)layoutSurfaceViewOverlay.findViewById(R.id.ingame_action_feedback);
		
		// myOnClickListener is an instance field initializer, which Java runs before this
		// constructor body, so it is already set when passed here and below.
		layoutInGameStatusfieldComplete = new InGameStatusfield(context, layoutInGameStatus,layoutInGamePauseButton,layoutInGameActionFeedback, myOnClickListener);
		layoutInGameStatusfieldComplete.inVisible(animationToInvisible);
		
		myToast = new MyToast(context);
		
		// These buttons get fixed ids so the listener can tell them apart when performClick is
		// called on them.
		localInvisibleButtonShowMainMenu = new Button(context);
		localInvisibleButtonShowMainMenu.setId(localInvisibleButtonShowMainMenuID);
		localInvisibleButtonShowMainMenu.setOnClickListener(myOnClickListener);

		localInvisibleButtonShowFinishedMenu = new Button(context);
		localInvisibleButtonShowFinishedMenu.setId(localInvisibleButtonShowFinishedMenuID);
		localInvisibleButtonShowFinishedMenu.setOnClickListener(myOnClickListener);
		
		localInvisibleButtonShowPlayMenu = new Button(context);
		localInvisibleButtonShowPlayMenu.setId(localInvisibleButtonShowPlayMenuID);
		localInvisibleButtonShowPlayMenu.setOnClickListener(myOnClickListener);
		
		// Default target of the loading thread, so a loading screen started without a quality
		// choice ends in the main menu (id 777).
		localInvisibleButtonThreadButton=localInvisibleButtonShowMainMenu;

		localInvisibleButtonShowMusicDialogueButton = new Button(context);
		localInvisibleButtonShowMusicDialogueButton.setId(localInvisibleButtonShowMusicDialogueID);
		localInvisibleButtonShowMusicDialogueButton.setOnClickListener(myOnClickListenerMusicDialogue);
		
		// The loading menu carries a logo and a horizontal progress bar, which myRunnableLoading
		// fills from loadingCounter (0 to 100).
		menu_loading = new MenuLinearLayout(context, layoutLeftMenues, myOnClickListener, R.drawable.logo1,"Loading...");
        progressBarLoading=new ProgressBar(context,null,android.R.attr.progressBarStyleHorizontal);
        ViewGroup.LayoutParams param =new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.FILL_PARENT,
        		ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBarLoading.setLayoutParams(param);

        setProgressBarColor(context, progressBarLoading);
        
        menu_loading.linearLayout.addView(progressBarLoading);
		
		// createLevelSelection uses layoutGridviewLevelChoose, so it has to run after the
		// findViewById calls above.
		createLevelSelection();

		// Example: a screen 720 px wide gives buttons 240 px wide.
		int b_width=ScreenWidth/3;

		// Button ids are the menu's number plus the button's position: help (10) uses 10 to 13 and
		// pause (50) uses 50 to 53, and the listener's switch depends on these values. Each menu
		// is hidden as soon as it is filled.
		menu00_mainMenu = new MenuLinearLayout(context, layoutLeftMenues, myOnClickListener, 0, "Velox 3D");
		MyButton button0;
		button0 = new MyButton(context, "Play", 0, true, b_width);
		menu00_mainMenu.addMyButton(button0);
		button0 = new MyButton(context, "Full Version",1,true,b_width);
		menu00_mainMenu.addMyButton(button0);
		button0 = new MyButton(context, "Help",2,true,b_width);
		menu00_mainMenu.addMyButton(button0);
		button0 = new MyButton(context, "<Exit>",3,true,b_width);
		menu00_mainMenu.addMyButton(button0);
    	menu00_mainMenu.inVisible();

		menu10_help = new MenuLinearLayout(context, layoutLeftMenues, myOnClickListener,0,"Help");
		button0 = new MyButton(context, "Documentation",10,true,b_width);
		menu10_help.addMyButton(button0);
		button0 = new MyButton(context, "Webpage",11,true,b_width);
		menu10_help.addMyButton(button0);
		button0 = new MyButton(context, "About",12,true,b_width);
		menu10_help.addMyButton(button0);
		button0 = new MyButton(context, "<Back>",13,true,b_width);
		menu10_help.addMyButton(button0);
		menu10_help.inVisible();
		
		menu20_about = new MenuLinearLayout(context, layoutLeftMenues,myOnClickListener, 0,"About");
		button0 = new MyButton(context, "Programming &\nGraphics:\nKestrel Games",20,true,b_width);
		menu20_about.addMyButton(button0);
		button0 = new MyButton(context, "Music: B34\n by Nightloop (CCA)\n<more>",21,true,b_width);
		menu20_about.addMyButton(button0);
		button0 = new MyButton(context, "<Back>",22,true,b_width);
		menu20_about.addMyButton(button0);
		menu20_about.inVisible();
		
		menu30_music = new MenuLinearLayout(context, layoutLeftMenues,myOnClickListener, 0,"Music");
		button0 = new MyButton(context, "Music: B34\n by Nightloop\nLicensed under\nCreative\nCommons\nAttribution\n<Webpage>",30,true,b_width);
		menu30_music.addMyButton(button0);
		button0 = new MyButton(context, "<Back>",31,true,b_width);
		menu30_music.addMyButton(button0);
		menu30_music.inVisible();
		
		menu40_levelSelection = new MenuLinearLayout(context, layoutLeftMenues,myOnClickListener, 0,"Level Selection");
		button0 = new MyButton(context, "<Back>",40,true,b_width);
		menu40_levelSelection.addMyButton(button0);
		menu40_levelSelection.inVisible();
		
		menu50_gamePause = new MenuLinearLayout(context, layoutLeftMenues,myOnClickListener, 0,"Pause");
		button0 = new MyButton(context, "Resume",50,true,b_width);
		menu50_gamePause.addMyButton(button0);
		button0 = new MyButton(context, "Last Checkpoint",51,true,b_width);
		menu50_gamePause.addMyButton(button0);
		button0 = new MyButton(context, "Restart",52,true,b_width);
		menu50_gamePause.addMyButton(button0);
		button0 = new MyButton(context, "<Quit Level>",53,true,b_width);
		menu50_gamePause.addMyButton(button0);
	
		menu50_gamePause.inVisible();
		
		menu60_HiLoQuality = new MenuLinearLayout(context, layoutLeftMenues,myOnClickListener, 0,"Play Quality");
		String txt;
		txt="High Quality\n(Recommended)";
		button0 = new MyButton(context, txt, 60, true, b_width);
		menu60_HiLoQuality.addMyButton(button0);
		txt="Low Quality\n(Faster Loading)";
		button0 = new MyButton(context, txt, 61, true, b_width);
		menu60_HiLoQuality.addMyButton(button0);
		txt="<Back>";
		button0 = new MyButton(context, txt,62,true,b_width);
		menu60_HiLoQuality.addMyButton(button0);
		menu60_HiLoQuality.inVisible();
		
		menu70_gameStart = new MenuLinearLayout(context, layoutLeftMenues,myOnClickListener, 0,"Level");
		button0 = new MyButton(context, "Start",70,true,b_width);
		menu70_gameStart.addMyButton(button0);
		button0 = new MyButton(context, "<Quit>",71,true,b_width);
		menu70_gameStart.addMyButton(button0);
		menu70_gameStart.inVisible();
		
		menu80_gameFinished = new MenuLinearLayout(context, layoutLeftMenues,myOnClickListener, 0,"Level");
		button0 = new MyButton(context, "Play again",80,true,b_width);
		menu80_gameFinished.addMyButton(button0);
		button0 = new MyButton(context, "<Quit>",81,true,b_width);
		menu80_gameFinished.addMyButton(button0);
		menu80_gameFinished.inVisible();
		
		menu90_enemyVisualization = new MenuLinearLayout(context, layoutLeftMenues,myOnClickListener, 0,"Enemy Visualization");
		button0 = new MyButton(context, "Gold",90,true,b_width);
		menu90_enemyVisualization.addMyButton(button0);
		button0 = new MyButton(context, "Silver",91,true,b_width);
		menu90_enemyVisualization.addMyButton(button0);
		button0 = new MyButton(context, "Bronze",92,true,b_width);
		menu90_enemyVisualization.addMyButton(button0);
		button0 = new MyButton(context, "<Quit>",93,true,b_width);
		menu90_enemyVisualization.addMyButton(button0);
		menu90_enemyVisualization.inVisible();
		
		// Gets no listener, and all three lights share one id. The start animation Runnables reach
		// the lights by index 0 to 2, in the order they are added here.
		menu_startAnimation3Lights = new MenuLinearLayout(context, layoutLeftMenues,null, 0,"");
		button0 = new MyButton(context, " ",8888,0);
		button0.button.setMinHeight(60);
		button0.button.setMinWidth(150);
		button0.button.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		menu_startAnimation3Lights.addMyButton(button0);
		button0 = new MyButton(context, " ",8888,0);
		button0.button.setMinHeight(60);
		button0.button.setMinWidth(150);
		button0.button.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		menu_startAnimation3Lights.addMyButton(button0);
		button0 = new MyButton(context, " ",8888,1);
		button0.button.setMinHeight(60);
		button0.button.setMinWidth(150);
		button0.button.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		menu_startAnimation3Lights.addMyButton(button0);
		menu_startAnimation3Lights.inVisible();
		
	}
	
	/**
	 * A separate listener, so the music dialogue skips the repeat-click check and the menu
	 * switching.
	 */
	public View.OnClickListener myOnClickListenerMusicDialogue = new View.OnClickListener() {

	@Override
	public void onClick(View arg0) {
		MyAlertBox.showMusicDialogue(context,globalHandler);
	}
	
	};
	
	public View.OnClickListener myOnClickListener = new View.OnClickListener() {
        
		@Override
		public void onClick(View v) {
			// Ids 0 to 93 come from menu buttons, 555, 666, 777 and GlobalsMenu.pauseID from
			// trigger buttons, and ids from 1000 up are treated as level tiles.
			final int id = v.getId();
			
			// Example: two taps on Help (id 2). The first switches menus; the second only resets
			// oldButtonID to -1; a third tap switches again.
			if (oldButtonID == id){ // Wird nochmal gedrückt -> nichts machen
				oldButtonID=-1;}
			else {
			oldButtonID = id;
			// Sent for every accepted click, before the id is handled.
			globalHandler.sendEmptyMessage(GlobalsMenu.messageMenuBackgroundEngineReactOnKey);
			
			boolean myReturn;
			MenuLinearLayout actualMenu_old;
			
			// Kept so the end of the handler can tell whether the menu changed.
			actualMenu_old=actualMenu;
			
			// The level index is id-1000, zero-based: id 1004 is index 4 and is announced as level
			// 5. Playable types select the level, hide the grid and make the quality menu next,
			// while locked and full-version types only show a toast. A type that no case names
			// leaves myReturn true, so the click is dropped with no toast.
			if (id>=1000){ //die Level
				myReturn=true; // Abbruch + Returnanker über myReturn
				switch(HighscoreHandle.getInstance().getLevelTypeofLevelNo(id-1000)){
				case GlobalsLevels.levelTypePlayWonBronze:
				case GlobalsLevels.levelTypePlayNotCompletedNoMedal:
				case GlobalsLevels.levelTypePlayWonBronzeSilver:
				case GlobalsLevels.levelTypePlayWonBronzeSilverGold:
				case GlobalsLevels.levelTypePreviewFreeVersion:
					GlobalsMenu.MenuEventLevelToLoadNumber = id-1000;
					myToast.makeShortToast("Selected Level: "+String.valueOf(id-1000+1)); 
					actualMenu = menu60_HiLoQuality;
					myReturn=false;
					layoutGridviewLevelChoose.startAnimation(animationToInvisible);
					layoutGridviewLevelChoose.setVisibility(View.GONE);
					break;
				case GlobalsLevels.levelTypeLocked: //Level gelockt
					myToast.makeLongToast("Get 4 stars in the previous row of levels to unlock...");
					break;
				case GlobalsLevels.levelTypeFullVersion: 
					myToast.makeLongToast("Purchase the full version to play this level...");
					break;
				case GlobalsLevels.levelTypeLockedLevel2And3: 
					myToast.makeLongToast("Get 2 stars in level 1 to unlock...");
					break;
				}
				// Only playable levels go on past here, to the switch and the closing menu
				// transition.
				if (myReturn) {return;}
			}

			// Cases that don't set actualMenu, such as the store link or web pages, leave the
			// current menu showing. Ids with no case, such as 20, end here having only sent the
			// key message.
			switch(id){
//Main Menu				
				case 0: //level selection
					actualMenu = menu40_levelSelection;
					showLevelSelection();
					break;
				case 1: //full version
					// If no activity can open the store link, the exception is caught and the
					// click does nothing more.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.bravalix.veloxfull"));
					try {
						context.startActivity(intent);
					} catch (ActivityNotFoundException e) {
					}
					break;
				case 2: //go to HelpMenu
					actualMenu = menu10_help;
					break;
				case 3: //Exit
					MyAlertBox.exit(context);
					break;
//Help Menu
				case 10: //Documentation (Website)
					showWebpage("http://velox-game.example/documentation.html");
					break;
				case 11: //Website of Velox (Website)
					showWebpage("http://velox-game.example/index.html");
					break; 
				case 12: //go to About
					actualMenu = menu20_about;
					break;
				case 13: //go to Main Menu
					actualMenu = menu00_mainMenu;
					break;
//About Menu 
				case 21: //go to Music Menu
					actualMenu = menu30_music;
					break; 
				case 22: //go to Main Menu
					actualMenu = menu00_mainMenu;
					break; 
//Music Menu
				case 30: //License webpage
					showWebpage("http://creativecommons.org/licenses/by/2.5/");
					break; 
				case 31: //go to Main Menu
					actualMenu = menu00_mainMenu;
					break; 
//Levelauswahl
				case 40: 
					actualMenu = menu00_mainMenu;
					hideLevelSelection();
					break;
//Level Quality
				case 60:
					// Both quality cases make the play menu trigger the button the loading thread
					// clicks when done. They reset the counter that thread polls, show the loading
					// screen and ask the engine to load the chosen level.
					GlobalsMenu.MenuEventLevelQuality = GlobalsMenu.STAT_LEVEL_QUALITY_HI;
					myToast.makeShortToast("High Quality");
					localInvisibleButtonThreadButton=localInvisibleButtonShowPlayMenu; //nach Laden zeigt Show Play menu
					// Reset before showLoadingScreen starts its thread; a counter left at 100 by
					// an earlier load would skip the polling loop at once.
					GlobalsMenu.loadingCounter=0;
					showLoadingScreen();
					globalHandler.sendEmptyMessage(GlobalsMenu.messageLoadLevel); // load level
					break;
				case 61:
					GlobalsMenu.MenuEventLevelQuality = GlobalsMenu.STAT_LEVEL_QUALITY_LO;
					myToast.makeShortToast("Low Quality");
					localInvisibleButtonThreadButton=localInvisibleButtonShowPlayMenu; //nach Laden zeigt Show Play menu
					GlobalsMenu.loadingCounter=0;
					showLoadingScreen();
					globalHandler.sendEmptyMessage(GlobalsMenu.messageLoadLevel); // load level
					break;
				case 62:
					actualMenu = menu40_levelSelection;
					showLevelSelection();
					break;
//Level Start/Quit
				case 70: //Start
					// The level type is compared with the literal 6. For that type only the toast
					// shows and the menu stays; any other type moves on to the medal choice menu.
					if (HighscoreHandle.getInstance().getLevelTypeofLevelNo(GlobalsMenu.getActualLevelID()) == 6) {
						myToast.makeLongToast(	"\nPreview\n\n"+
								"Fly through level by holding middle of screen.\n\n"+
								"Purchase the full version to play this level...\n");}
					else { actualMenu = menu90_enemyVisualization;}
					break;
				case 71: //<-Quit
					// Hides the level info and clears actualMenu, so the closing block only fades
					// out the start menu.
					MyAlertBox.quitLevel(context,localInvisibleButtonShowMainMenu,localInvisibleButtonShowPlayMenu);
					hideLevelInfo();
					actualMenu = null;
					break;
//enemy visualization
				case 80: //Play again
					actualMenu = menu90_enemyVisualization;
					break;
				case 81: // Quit 
					MyAlertBox.quitLevel(context,localInvisibleButtonShowMainMenu,localInvisibleButtonShowFinishedMenu);
					hideLevelInfo();
					actualMenu = null;
					break;
				case 90: //play for gold
					// 0 gold 1 silver 2 bronze
					GlobalsLevels.setPlayForWhichMedal(0);
					hideLevelInfo();
					globalHandler.sendEmptyMessage(GlobalsMenu.messageResetToStartPosition); // initStatusValues
					startGameStartAnimation_3Lights();
					actualMenu = null;
					break;
				case 91: //play for Silver
					GlobalsLevels.setPlayForWhichMedal(1);
					hideLevelInfo();
					globalHandler.sendEmptyMessage(GlobalsMenu.messageResetToStartPosition); // initStatusValues
					startGameStartAnimation_3Lights();
					actualMenu = null;
					break;
				case 92: //play for Bronze
					GlobalsLevels.setPlayForWhichMedal(2);
					hideLevelInfo();
					globalHandler.sendEmptyMessage(GlobalsMenu.messageResetToStartPosition); // initStatusValues
					startGameStartAnimation_3Lights();
					actualMenu = null;
					break;
				case 93: //back
					actualMenu = menu70_gameStart;
					break;
//Game Pause
				case 50: // Resume Game
					// Resume keeps actualMenu on the pause menu and only hides the containers. The
					// next pause sets the same menu, so the closing block does nothing and
					// allMenuesVisible brings the container back.
					hideLevelInfo();
					allMenuesInvisible();
					layoutInGameStatusfieldComplete.linearLayoutInGamePause.startAnimation(animationToVisible);
					layoutInGameStatusfieldComplete.linearLayoutInGamePause.setVisibility(View.VISIBLE);
					// Cleared before the resume message is sent, so the flag is already false when
					// the engine handles it.
					GlobalsMenu.inGamePause=false;
					globalHandler.sendEmptyMessage(GlobalsMenu.messageGameResume); // deactivateLRButtons
					break;
				case 51: // Last Checkpoint
					hideLevelInfo();
					allMenuesInvisible();
					layoutInGameStatusfieldComplete.linearLayoutInGamePause.startAnimation(animationToVisible);
					layoutInGameStatusfieldComplete.linearLayoutInGamePause.setVisibility(View.VISIBLE);
					globalHandler.sendEmptyMessage(GlobalsMenu.messageResetToLastCheckpoint); // Last Checkpoint
					break;
				case 52: //Restart
					hideLevelInfo();
					layoutInGameStatusfieldComplete.linearLayoutInGamePause.startAnimation(animationToVisible);
					layoutInGameStatusfieldComplete.linearLayoutInGamePause.setVisibility(View.VISIBLE);
					globalHandler.sendEmptyMessage(GlobalsMenu.messageResetToStartPosition); // Restart Level
					startGameStartAnimation_3Lights();
					actualMenu = null;				
					break;
				case 53: // <Quit Level>
					hideLevelInfo();
					layoutInGameStatusfieldComplete.inVisible(animationToInvisible);
					MyAlertBox.quitLevel(context,localInvisibleButtonShowMainMenu,InGameStatusfield.pauseButton);
					actualMenu = null;
					break;
			    // Reached through performClick on localInvisibleButtonShowFinishedMenu. It pauses
			    // the game and rebuilds the level info with the current personal best. It then
			    // swaps the in-game status for the menu and info panel and hides the pause button
			    // if it is showing.
			    case 555: // Special Button: level finished, show finished menu
			    	GlobalsMenu.inGamePause=true;
			    	
					createLevelInfo();
					actualMenu = menu80_gameFinished;
					if (layoutInGameStatusfieldComplete.linearLayoutInGame.getVisibility() == View.GONE) {
						layoutInGameStatusfieldComplete.linearLayoutInGame.startAnimation(animationToVisible);
						layoutInGameStatusfieldComplete.linearLayoutInGame.setVisibility(View.VISIBLE);
					}
					layoutInGameStatusfieldComplete.inVisible(animationToInvisible);				
					allMenuesVisible();
					showLevelInfo();
					if (layoutInGameStatusfieldComplete.linearLayoutInGamePause.getVisibility() != View.GONE) {
						layoutInGameStatusfieldComplete.linearLayoutInGamePause.startAnimation(animationToInvisible);
						layoutInGameStatusfieldComplete.linearLayoutInGamePause.setVisibility(View.GONE);
					}
			    	break;
			    // Stops the fly-through and shows the menu container, level info and pause menu.
			    // It then hides the pause button and the in-game layout, and only then tells the
			    // engine.
			    case GlobalsMenu.pauseID: // Special Button: pause in game, show pause menu
			    	GlobalsMenu.inGamePause=true;
			    	GlobalsMenu.levelEngineFlyThroughLevel=false;
					if (layoutInGameStatusfieldComplete.linearLayoutInGame.getVisibility() == View.GONE) {
						layoutInGameStatusfieldComplete.linearLayoutInGame.startAnimation(animationToVisible);
						layoutInGameStatusfieldComplete.linearLayoutInGame.setVisibility(View.VISIBLE);
					}
					allMenuesVisible();
					showLevelInfo();
					actualMenu = menu50_gamePause;
					if (layoutInGameStatusfieldComplete.linearLayoutInGamePause.getVisibility() != View.GONE) {
						layoutInGameStatusfieldComplete.linearLayoutInGamePause.startAnimation(animationToInvisible);
						layoutInGameStatusfieldComplete.linearLayoutInGamePause.setVisibility(View.GONE);
					}
					layoutInGameStatusfieldComplete.linearLayoutInGame.setVisibility(View.GONE);
					globalHandler.sendEmptyMessage(GlobalsMenu.messagePausePressed); // setInGamePauseDialogue
					break;
			    // Reached when the loading thread clicks after a quality choice; builds the info
			    // for the loaded level and opens the start menu.
			    case 666: //Special Button: show Play Menu after loading
			    		createLevelInfo();
			    		showLevelInfo();
						actualMenu = menu70_gameStart;
			    	break;
			    // Reached by the loading thread's default click or by a click on the main menu
			    // trigger elsewhere; returns to the main menu and tells the background engine.
			    case 777: // Special Button for Main Menu as Restart
					actualMenu =menu00_mainMenu;
					globalHandler.sendEmptyMessage(GlobalsMenu.messageShowMenuBackgroundEngine); //setMainMenuText
			    	break;
			}		
			// Animates only when the menu changed, and null on either side skips that half: after
			// Quit only the old menu fades out, and after loading only the new one fades in.
			if (actualMenu!=actualMenu_old) {
				if (actualMenu_old!=null) {
					actualMenu_old.startAnimation(animationToInvisible);
					actualMenu_old.inVisible();
				}
				if (actualMenu!=null) {
					actualMenu.startAnimation(animationToVisible);
					actualMenu.visible();
				}
			}
			}
		}
	};
	
	/**
	 * Shows the main menu without fading out a previous one; a constructor call must have run
	 * first, since it sets the menus and the animation.
	 */
	public static void showMainMenu(){
		actualMenu =menu00_mainMenu;
		actualMenu.startAnimation(animationToVisible);
		actualMenu.visible();
	}
	
	/**
	 * The adapter gets the same listener, whose level branch handles ids from 1000 up; the grid
	 * starts hidden.
	 */
	public void createLevelSelection(){
		MyGridViewAdapter mgva=new MyGridViewAdapter(context);
		mgva.setOnClickListener(myOnClickListener);
		layoutGridviewLevelChoose.setAdapter(mgva);
		layoutGridviewLevelChoose.setGravity(Gravity.RIGHT);
		layoutGridviewLevelChoose.setVisibility(View.GONE);
	}
	
	/**
	 * Hands off to the status field to reset it to its start values.
	 */
	public void refreshInGameStatusField(){
		layoutInGameStatusfieldComplete.refreshStatusfieldToStart();
	}
	
	/**
	 * Rebuilds the info panel from scratch for GlobalsMenu.getActualLevelID(), so each call picks
	 * up the current medal times and personal best.
	 */
	public void createLevelInfo(){
		linearLayoutLevelInfo.removeAllViews();
		MyButton levelInfoText;
		String myPbStars; 
		// The personal best row shows one filled star entity per medal won and hollow ones for the
		// rest. Any other type, including not completed, gets three hollow ones.
		switch(HighscoreHandle.getInstance().getLevelTypeofLevelNo(GlobalsMenu.getActualLevelID())){
		case GlobalsLevels.levelTypePlayWonBronze: 	myPbStars="<font color=\"#FFFFFF\">&#9733</font>"						+"<font color=\"#999999\">&#9734&#9734</font>";
					break;
		case GlobalsLevels.levelTypePlayWonBronzeSilver: 	myPbStars="<font color=\"#FFFFFF\">&#9733&#9733</font>"					+"<font color=\"#999999\">&#9734</font>";
					break;
		case GlobalsLevels.levelTypePlayWonBronzeSilverGold: 	myPbStars="<font color=\"#FFFFFF\">&#9733&#9733&#9733</font>";
					break;
		default: 	myPbStars="<font color=\"#999999\">&#9734&#9734&#9734</font>";
		}

		// Level numbers are one-based, as in the selection toast. The escaped &lt; and &gt; stay
		// literal angle brackets after Html.fromHtml.
		String levelInfoTextString = new String(
				"<font color=\"#999999\">Level "	+	(GlobalsMenu.getActualLevelID()+1) 			+": <br></font>"+
				"<font color=\"#FFFFFF\">"			+	GlobalsMenu.levelName      				        + "</font>"+
				"<font color=\"#999999\"> <br>(No. of Rounds: "	+	ActionElement.noOfRounds        + ") <br><br>"+
				"Times needed: <br></font>"+
				"<font color=\"#9BDB00\">Gold (</font>"+"<font color=\"#FFFFFF\">&#9733&#9733&#9733</font>"+
				"<font color=\"#9BDB00\">): "		    + GlobalsMenu.getTimeForMedal(0) + 
				" <br>Silver (</font>"+"<font color=\"#FFFFFF\">&#9733&#9733</font><font color=\"#999999\">&#9734</font>"+	"<font color=\"#9BDB00\">): "+ 
							GlobalsMenu.getTimeForMedal(1) +
				" <br>Bronze (</font>"+"<font color=\"#FFFFFF\">&#9733</font><font color=\"#999999\">&#9734&#9734</font>"+	"<font color=\"#9BDB00\">): "+
                            GlobalsMenu.getTimeForMedal(2) + 				                                 
				" <br></font> <br>"+
				"<font color=\"#E50B00\">Personal Best: <br>PB (</font>"	+	myPbStars                   + "<font color=\"#E50B00\">): "+
                            GlobalsMenu.getTimePersonalBestString()+
				"</font> <br><br>"+
				"<font color=\"#FFFFFF\">To learn this Level: <br></font><font color=\"#999999\">&lt;Push & hold <br>middle of screen&gt; </font>");
	
		// Html.fromHtml turns the markup into styled text. It is wrapped in a MyButton a third of
		// the screen wide, to match the menu buttons, and aligned right.
		levelInfoText = new MyButton(context, Html.fromHtml("<html>" + levelInfoTextString + "</html>"),
				0, true, ScreenWidth/3);
		levelInfoText.button.setGravity(Gravity.RIGHT);
		linearLayoutLevelInfo.addView(levelInfoText.button);
	}

	/**
	 * Replaces the progress bar's look with a flat filled shape that is clipped from the left.
	 */
	public static final void setProgressBarColor(Context context,ProgressBar pb) {
	    // Eight zero radii give square corners on all four sides.
	    ShapeDrawable pgDrawable = new ShapeDrawable(new RoundRectShape(new float[] { 0, 0, 0, 0, 0, 0, 0, 0 }, null, null));
	    String MyColor = "#AAAA0000";
	    pgDrawable.getPaint().setColor(Color.parseColor(MyColor));
	    // A horizontal ClipDrawable anchored left shows the share of the shape that matches the
	    // bar's progress, so a progress of 40 out of 100 fills the left 40 percent.
	    ClipDrawable progress = new ClipDrawable(pgDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
	    pb.setProgressDrawable(progress);
	    pb.setBackgroundDrawable(context.getResources().getDrawable(android.R.drawable.screen_background_dark_transparent));
	}
	
	public void showInGameStatusfield(){
		layoutInGameStatusfieldComplete.linearLayoutInGame.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Opens the url with ACTION_VIEW; if no activity can handle it, the exception is caught and
	 * nothing else happens.
	 */
	private void showWebpage (String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
        }
	}
	
	/**
	 * Runs on mHandler's thread and copies loadingCounter into the bar, whose default maximum is
	 * 100.
	 */
	Runnable myRunnableLoading = new Runnable(){
		@Override
		public void run() {
			progressBarLoading.setProgress(GlobalsMenu.loadingCounter);		
		}};

	/**
	 * Posted once when loading ends. It removes the loading screen and clicks the chosen trigger,
	 * which routes to case 666 or 777 in the listener.
	 */
	Runnable myRunnableShowFollowingMenue = new Runnable(){
		@Override
		public void run() {
			menu_loading.hideBackground();
			progressBarLoading.setVisibility(View.GONE);
			menu_loading.inVisible();
			// This click passes the repeat-click check like any other, so it is dropped if the
			// same trigger id was the last one accepted.
			localInvisibleButtonThreadButton.performClick();		
		}};

	/**
	 * Clears the current menu, shows the loading menu and progress bar, then starts a thread that
	 * polls the load progress.
	 */
	public void showLoadingScreen(){
		if (actualMenu != null) {
			actualMenu.startAnimation(animationToInvisible);
			actualMenu.inVisible();
		}
		actualMenu = null;
		// The default target (main menu) gets the loading menu's own background, while a level
		// load gets a different logo image.
		if (localInvisibleButtonThreadButton==localInvisibleButtonShowMainMenu) {menu_loading.showBackground();}
		else {menu_loading.linearLayout.setBackgroundResource(R.drawable.logo1_mit_usage);}
		menu_loading.startAnimation(animationToVisible);
		menu_loading.visible();
		
		progressBarLoading.startAnimation(animationToVisible);
		progressBarLoading.setVisibility(View.VISIBLE);

		Thread threadLoading = new Thread(new Runnable() {
			@Override
			public void run() {
				// Polls every 100 ms. The loop ends only when loadingCounter reaches 100, and
				// nothing in this class raises it, so the end depends on the loader.
				while (GlobalsMenu.loadingCounter<100){
					// progress abfragen;
					mHandler.post(myRunnableLoading); // update progress bar on UI thread
					try {Thread.sleep(100);} catch (InterruptedException e) {}
				}
				// Asks for garbage collection once loading is done, before the next menu is shown.
				System.gc();
				mHandler.post(myRunnableShowFollowingMenue); // show following menu on UI thread
			}});
		threadLoading.start();
	}

	/**
	 * Lights 1 to 3 each make one button of menu_startAnimation3Lights visible; the third also
	 * starts the status field refresh.
	 */
	Runnable myRunnableLoadingGameStartAnimation_Light1 = new Runnable(){
		@Override
		public void run() {
			menu_startAnimation3Lights.myButtons.get(0).button.setVisibility(View.VISIBLE);
		}};
	Runnable myRunnableLoadingGameStartAnimation_Light2 = new Runnable(){
		@Override
		public void run() {
			menu_startAnimation3Lights.myButtons.get(1).button.setVisibility(View.VISIBLE);
		}};
	Runnable myRunnableLoadingGameStartAnimation_Light3 = new Runnable(){
		@Override
		public void run() {
			menu_startAnimation3Lights.myButtons.get(2).button.setVisibility(View.VISIBLE);
			layoutInGameStatusfieldComplete.startRefresh();
		}};
	/**
	 * Ends the sequence: hides all menus, shows the pause button and fades the three lights out.
	 */
	Runnable myRunnableLoadingGameStartAnimation_LightsOff = new Runnable(){
		@Override
		public void run() {
			allMenuesInvisible();
			layoutInGameStatusfieldComplete.linearLayoutInGamePause.setVisibility(View.VISIBLE);
			
			for (int i=0;i<3;i++) {
				menu_startAnimation3Lights.myButtons.get(i).button.startAnimation(animationToInvisible);
				menu_startAnimation3Lights.myButtons.get(i).button.setVisibility(View.GONE);
			}
		}};
		
	/**
	 * Shows the status field and hides the pause button, then runs a thread that posts each light
	 * after a pause. With a sleep time of T, the lights come on at T, 2T and 3T and go off at 4T.
	 */
	private void startGameStartAnimation_3Lights(){
		layoutInGameStatusfieldComplete.visible(animationToVisible);
		layoutInGameStatusfieldComplete.linearLayoutInGamePause.setVisibility(View.GONE);
	
		// switch the three start lights on one after another, then off
		Thread threadStartAnimation3Lights = new Thread(new Runnable() {
			@Override
			public void run() {
				try {Thread.sleep(GlobalsMenu.gameStartAnimationSleepTime);} catch (InterruptedException e) {}
				mHandler.post(myRunnableLoadingGameStartAnimation_Light1);
				try {Thread.sleep(GlobalsMenu.gameStartAnimationSleepTime);} catch (InterruptedException e) {}
				mHandler.post(myRunnableLoadingGameStartAnimation_Light2);
				try {Thread.sleep(GlobalsMenu.gameStartAnimationSleepTime);} catch (InterruptedException e) {}
				mHandler.post(myRunnableLoadingGameStartAnimation_Light3);
				// Cleared on the worker thread right after the third light is posted, which can be
				// before that Runnable has run on mHandler's thread.
				GlobalsMenu.inGameStartSequenceHenceNoIntegration=false;
				try {Thread.sleep(GlobalsMenu.gameStartAnimationSleepTime);} catch (InterruptedException e) {}
				mHandler.post(myRunnableLoadingGameStartAnimation_LightsOff);
			}});
		threadStartAnimation3Lights.start();
	}

}
