/*
 * Central level tables: state codes for each level's progress, the medal the player is aiming for,
 * raw resource ids for level and avatar data, and per-level factors for a rival's time at each
 * medal. The shared playForWhichMedal value drives getToMedalString, getMedalString and
 * getRivalTimeScaleFactor. All three read 1 as silver, 2 as bronze and any other value as gold.
 * The level count comes from the length of levelIds.
 */
package com.bravalix.veloxfree.menu;

import com.bravalix.veloxfree.R;

public class GlobalsLevels {

	/**
	 * These are the per-level states stored by HighscoreHandle. The numbers do not follow medal
	 * order (bronze 0, bronze+silver 4, all three 5), so code must compare them for equality,
	 * never with less or greater.
	 */
	static public final int levelTypePlayWonBronze = 0;
	static public final int levelTypeLocked = 1;
	static public final int levelTypeFullVersion = 2;
	static public final int levelTypePlayNotCompletedNoMedal = 3;
	static public final int levelTypePlayWonBronzeSilver = 4;
	static public final int levelTypePlayWonBronzeSilverGold = 5;
	static public final int levelTypePreviewFreeVersion = 6;
	static public final int levelTypeLockedLevel2And3 = 7;
	
	/**
	 * The single medal choice shared by every caller. Until setPlayForWhichMedal is called it
	 * stays 0, so the getters below behave as gold.
	 */
	static private int playForWhichMedal = 0; /* 000: gold, 001: silver, 002: bronze */
	static public final int levelPlayForGold = 0; 
	static public final int levelPlayForSilver = 1; 
	static public final int levelPlayForBronze = 2; 
	
	/**
	 * The value is not checked; anything other than 1 or 2 makes the getters below act as gold.
	 */
	public static void setPlayForWhichMedal(
			int levelPlayForWhichMedal) {
		GlobalsLevels.playForWhichMedal = levelPlayForWhichMedal;
	}
	public static int getPlayForWhichMedal() {
		return GlobalsLevels.playForWhichMedal;
	}

	/**
	 * The labels returned by the two getters below. The leading and trailing spaces in the plain
	 * labels are part of the returned text.
	 */
	static String stringToSilver = "to Silver";
	static String stringToBronze = "to Bronze";
	static String stringToGold = "to Gold";
	static String stringBronze = " Bronze: ";
	static String stringSilver = " Silver: ";
	static String stringGold = " Gold: ";
	public static String getToMedalString()
	{
		String returnString;
		// Example: when playForWhichMedal is 2 this returns "to Bronze"; 0, or any value not
		// listed, falls to the default and returns "to Gold".
		switch (GlobalsLevels.playForWhichMedal) {
		case 1:
			returnString = stringToSilver;		
			break;
		case 2:
			returnString = stringToBronze;		
			break;
		default:
			returnString = stringToGold;
			break;
		}
		return returnString;
	}
	public static String getMedalString()
	{
		String returnString;
		switch (GlobalsLevels.playForWhichMedal) {
		case 1:
			returnString = stringSilver;		
			break;
		case 2:
			returnString = stringBronze;		
			break;
		default:
			returnString = stringGold;
			break;
		}
		return returnString;
	}


	/**
	 * The comment markers show zero-based positions. This table lists six level resources, while
	 * the avatar table below lists eighteen.
	 */
	public static final int []filenamesLevel = 
	{
			/*0*/	R.raw.l01learning_the_game
			/*1*/	,R.raw.l02gravity_reverse 
			/*2*/	,R.raw.l03learning_to_fly 
			/*3*/	,R.raw.l04wheres_the_dirt_from_aka_superspeed 
			/*4*/	,R.raw.l05get_the_loop
			/*5*/	,R.raw.l06the_pipe
	};
	
	public static final int []filenamesAvatar = 
	{  /*0*/	R.raw.l01learning_the_game_avatar
		,R.raw.l02gravity_reverse_avatar
		,R.raw.l03learning_to_fly_avatar
		,R.raw.l04wheres_the_dirt_from_aka_superspeed_avatar
		,R.raw.l05get_the_loop_avatar
		,R.raw.l06the_pipe_avatar
		/*6*/
		,R.raw.l07on_the_edge_avatar
		,R.raw.l08the_knot_avatar
		,R.raw.l09halfpipe_avatar
		,R.raw.l10edge_of_skies_avatar
		,R.raw.l11playground_avatar
		/*11*/
		,R.raw.l12roof_of_glas_avatar
		,R.raw.l13crazy_avatar
		,R.raw.l14acht_avatar 
		,R.raw.l15up_or_down_avatar
		,R.raw.l16the_pyramid_avatar
		/*16*/
		,R.raw.l17simple_short_avatar
		, R.raw.l18jump_avatar
	};
	
	/**
	 * Holds one id per level. Its length, 18, is the level count that getNoOfLevels returns and
	 * that HighscoreHandle uses to size its lists.
	 */
	public static int [] levelIds=
	{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18};
	
	/**
	 * Set outside this class and read by GlobalsMenu.getTimeForMedal, which formats them with
	 * timeInt2String, so they are frame counts.
	 */
	public static int timeNeededForBronze;
	public static int timeNeededForSilver;
	public static int timeNeededForGold;	
	
	public static int getNoOfLevels()
	{
		return GlobalsLevels.levelIds.length;
	}
	
	// scale of gold medal level 0..1.99
	static private float [] levelRivalTimeScaleGold =
	{0.99f, 1.07f, 1.08f, 0.9f, 1.07f, 1.07f
		,1.07f ,1.05f, 1.1f, 1.08f, 1.06f, 1.07f
		,1.07f ,1.05f, 1.07f, 1.03f, 1.03f, 1.07f};
	
	// scale of silver medal level 0..1.99
	static private float [] levelRivalTimeScaleSilver =
	{1.25f, 1.20f, 1.20f , 1.1f, 1.15f, 1.20f 
		,1.20f, 1.20f, 1.2f, 1.20f, 1.20f, 1.20f
		,1.20f, 1.20f, 1.20f, 1.10f, 1.1f, 1.20f};
		
	// scale of bronze medal level 0..1.99
	static private float [] levelRivalTimeScaleBronze =
	{1.40f, 1.40f, 1.40f, 1.3f, 1.40f, 1.40f
		,1.40f ,1.40f, 1.40f, 1.40f, 1.30f, 1.30f
		,1.30f ,1.30f, 1.30f, 1.30f, 1.20f, 1.30f};
	
	/**
	 * The three factor tables each hold 18 values indexed by zero-based level. Gold has the
	 * smallest value per level and bronze the largest; for level 0 they are 0.99, 1.25 and 1.40.
	 * There is no bounds check, so levelNo outside 0..17 throws ArrayIndexOutOfBoundsException.
	 */
	static public float getRivalTimeScaleFactorGold(int levelNo)
	{		
		return levelRivalTimeScaleGold[levelNo];
	}		
	static public float getRivalTimeScaleFactorSilver(int levelNo)
	{		
		return levelRivalTimeScaleSilver[levelNo];
	}	
	static public float getRivalTimeScaleFactorBronze(int levelNo)
	{		
		return levelRivalTimeScaleBronze[levelNo];
	}	
	
	/**
	 * Picks the table from the current medal choice. Example: medal 1 (silver) with levelNo 3
	 * returns 1.1f; medal 0 with the same level returns 0.9f.
	 */
	static public float getRivalTimeScaleFactor(int levelNo)
	{
		float resultFloat=0;
		switch (GlobalsLevels.playForWhichMedal) {
		case 1:
			resultFloat = levelRivalTimeScaleSilver[levelNo];
			break;
		case 2:
			resultFloat = levelRivalTimeScaleBronze[levelNo];
			break;
		default:
			resultFloat = levelRivalTimeScaleGold[levelNo];
			break;
		}
		return resultFloat;
	}		
	
}
