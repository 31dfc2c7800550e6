/*
 * Shared state and constants passed between menu, game and engine: web addresses, a loading
 * progress counter, integer message codes, the fields of a pending level-load request, and time
 * formatting. Times are frame counts. timeInt2String turns them into minutes:seconds:hundredths
 * using Globals.FIXED_FRAMERATE. The personal-best helpers ask HighscoreHandle about the level in
 * MenuEventLevelToLoadNumber. The loading counter is advanced by whole steps or by fractional
 * steps, and an int copy and a float copy are kept equal after each call.
 */
package com.bravalix.veloxfree.menu;

import com.bravalix.veloxfree.arch.Globals;

public class GlobalsMenu {
	static final String webadressWebpage      = "http://velox.example/index.html";
	static final String webadressDocumentation = "http://velox.example/documentation.html";
	static final String webadressMusic        = "http://creativecommons.org/licenses/by/2.5/";
	static final String webadressAndroidMarket = "market://details?id=com.bravalix.veloxfull";
	
	// setting dependent on running engine
	static public boolean doNothingInOnDrawFrameDueToLoading = true;
// LOADING	
	static private int loadingCounterIncreaseDx_hiQuality = 12;
	/**
	 * The step is 12 when shadows are on and 30 when they are off.
	 */
	static private int loadingCounterIncreaseDx_lowQuality = 30;
	static public int loadingCounter = 0;
	static public float loadingCounterFloatForShadow = 0;
	/**
	 * Adds the step for the current quality, then copies the int into the float so that a later
	 * fractional increase starts from the same value. Example: with shadows on, 0 becomes 12 and
	 * 12.0.
	 */
	public static void increaseLoadingCounter()
	{
		if (Globals.useShadows)
		{
			GlobalsMenu.loadingCounter += loadingCounterIncreaseDx_hiQuality;			
		}
		else
		{
			GlobalsMenu.loadingCounter += loadingCounterIncreaseDx_lowQuality;				
		}
    	GlobalsMenu.loadingCounterFloatForShadow = GlobalsMenu.loadingCounter;		
	}
	
	/**
	 * Always uses the shadow-quality step of 12. The float keeps fractions that the int cast
	 * drops: starting from 12, percentage 0.25 gives 15.0 and 15, then 0.1 gives 16.2 and 16.
	 */
	public static void increaseLoadingCounterShadowAPercentageOfDx(float percentage)
	{
		GlobalsMenu.loadingCounterFloatForShadow += percentage * (float) loadingCounterIncreaseDx_hiQuality;
		GlobalsMenu.loadingCounter = (int) (GlobalsMenu.loadingCounterFloatForShadow); 
	}
	
// MESSAGES FROM GAME TO ENGINE
	static final public int messageGameCheckpointReached = 9;
	/**
	 * The codes in every message group below are distinct integers from 0 to 29, and pauseID
	 * stands apart at 999.
	 */
	static final public int messageGameStartPosReached = 10;
	static final public int messageGameFinishReached = 11;
	static final public int messageGameDied = 12;
	
	/**
	 * Codes 15 to 24 are ten consecutive values, and stringMessageGameActionEvent holds ten texts
	 * in the same order, so code minus 15 gives the matching text. Example: messageGameSpeedUp
	 * (20) lines up with index 5, "Speed Up...".
	 */
	static final public int messageGameFogOn = 15;
	static final public int messageGameGravityInverse = 16;
	static final public int messageGameGravityNormal = 17;
	static final public int messageGameGravityHi = 18;
	static final public int messageGameGravityLow = 19;
	
	static final public int messageGameSpeedUp = 20;
	static final public int messageGameSpeedDown = 21;
	static final public int messageGameBeamed = 22;
	
	static final public int messageGameControlInverse = 23;
	static final public int messageGameControlNormal = 24;
	
	static final public int messageLevelEngineFlyThroughLevelOn = 25;
	static final public int messageLevelEngineFlyThroughLevelOff = 26;
	
	static final public int messageGameResume = 27;
	
	static final int pauseID = 999;
	
// MESSAGES FROM ENGINE TO GAME
	static final public int messageHideActionFeedbackInfo = 29;
	
// MESSAGES FROM ENGINE TO ANDROID
	static final public int messagePausePressed = 28;
	
//	LEVEL ENGINE MESSAGES
	static final public int messageResetToStartPosition = 0;
	static final public int messageResetToLastCheckpoint = 1;
	static final public int messageLoadLevel = 3;
	static final public int messageShowLevelEngine = 4;
	static final public int messageShowMenuBackgroundEngine = 5;
	static final public int messageSetLevelOrMenuEngine2DummyEngine = 6;
	static final public int messageMenuBackgroundEngineReactOnKey = 7; 
	static final public int messageLevelLoaded = 8;
	
// ADDITIONAL INFORMATION TO LEVEL EVENTS
	static final public int messageUseMusic = 13;
	static final public int messageShowMusicDialogue = 14;
	
	
	static final int inGame_threadRefresh = 100;
	
	public static int inGame_velocity = 0;
	public static boolean inGamePause = true;
	public static boolean inGameStartSequenceHenceNoIntegration = false;
	
	public static boolean levelEngineFlyThroughLevel = false;
	
	/**
	 * The order must follow the action codes from messageGameFogOn to messageGameControlNormal, as
	 * described above.
	 */
	public static String[] stringMessageGameActionEvent = {
		"Poor Visibility..."
		,"Reversed Gravity..."
		,"Normal Gravity..."
		, "Hi Gravity"
		, "Low Gravity"
		,"Speed Up..."
		,"Speed Down..."
		,"Beamed..."
		,"Inverse Control..."
		,"Normal Control..."
		};
	public static String levelName = "Need for Speed";
	
// FPS DISPLAY
	static public boolean roundsRefresh = false;
	static public int roundsActual = 0;
	static public int roundsMax = 3;

// EVENTS
	public static int EVENT_NO_EVENT = 1;
	public static int EVENT_PLAY_LEVEL = 1;

// LEVEL QUALITY
	public static int STAT_LEVEL_QUALITY_HI = 1;
	public static int STAT_LEVEL_QUALITY_LO = 2;

// LOADING LEVEL
	public static int EVENT_MenuEventLevelLoad = 1;
	/**
	 * Fields of a level-load request. The ids and the quality start at -1 until a request fills
	 * them.
	 */
	public static boolean MenuEventHappened = false;
	public static int MenuEvent = -1;
	public static int MenuEventLevelToLoadRawID = -1;
	public static int MenuEventAvatarToLoadRawID = -1;
	public static int MenuEventLevelToLoadNumber = 0;
	public static int MenuEventLevelQuality = -1;
	
	static int gameStartAnimationSleepTime = 1000;
		
	/**
	 * Returns a zero-based level number, which HighscoreHandle uses directly as a list index.
	 */
	static public int getActualLevelID() {
		return MenuEventLevelToLoadNumber;  
	}
	
	/**
	 * Scratch strings that timeInt2String reuses for the zero-padded seconds and hundredths.
	 */
	static String ss = new String() , sh = new String();
	static String emptyTimeString = new String("--:--:--");
	// converts a time in frames to "minutes:seconds:hundredths"
	static public String timeInt2String(int timeI)
	{
		int minutes , seconds ,hundrets;
		int minuteInSeconds; 
		int fps = Globals.FIXED_FRAMERATE;
		// Example at 50 frames per second: 3125 frames gives minutes 3125/3000 = 1 and seconds
		// 125/50 = 2. The remaining 25 frames times 100/50 give 50 hundredths, so the result is
		// "1:02:50".
		minuteInSeconds =  fps * 60;
		minutes   = timeI / minuteInSeconds;
		seconds   = (timeI - minutes*minuteInSeconds )/fps;
		hundrets  = (int) (((float) ((timeI-minutes*minuteInSeconds - seconds*fps )%fps))*(100/(float) fps)); 
		
		// Seconds and hundredths are padded to two digits; minutes are not padded.
		if (seconds>=10) ss= String.valueOf(seconds);
		else ss="0"+String.valueOf(seconds);
		if (hundrets>=10) sh= String.valueOf(hundrets);
		else sh="0"+String.valueOf(hundrets);
		
		return new String(""+minutes+":"+ss+":"+sh);		
	}
	
	/**
	 * Formats Globals.frameTimeCounter through the shared StringsIntTimeToString instance instead
	 * of timeInt2String.
	 */
	static public String  getTimeFrameCounter()
	{
		return StringsIntTimeToString.getInstance().getTimeToString(Globals.frameTimeCounter);
	}
	

	/**
	 * medalID uses the GlobalsLevels play-for constants: 2 is bronze, 1 is silver, and any other
	 * value gives the gold time.
	 */
	static public String getTimeForMedal(int medalID)
	{
		String s;
		if (medalID==GlobalsLevels.levelPlayForBronze)
			s = timeInt2String(GlobalsLevels.timeNeededForBronze); 
		else
			if (medalID==GlobalsLevels.levelPlayForSilver)
				s = timeInt2String(GlobalsLevels.timeNeededForSilver);
			else
				s = timeInt2String(GlobalsLevels.timeNeededForGold);		
		return s;
	}
	
	/**
	 * PBMaximum marks a level with no best time yet, and it is shown as "--:--:--" instead of
	 * being formatted.
	 */
	static public String  getTimePersonalBestString()
	{
		int p =HighscoreHandle.getInstance().getPBofLevelNo(MenuEventLevelToLoadNumber);
		if (p==HighscoreHandle.PBMaximum) return emptyTimeString;
		else return timeInt2String(p);
	}
	/**
	 * Returns the raw frame count, which is PBMaximum if no best time has been set.
	 */
	static public int  getTimePersonalBestInt()
	{
		return HighscoreHandle.getInstance().getPBofLevelNo(MenuEventLevelToLoadNumber);
	}	
}
