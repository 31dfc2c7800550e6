/*
 * Holds HTML font markup and fixed message text used to build menu labels, mainly the three-star
 * medal rows shown on level buttons.
 */
package com.bravalix.veloxfree.menu;

/**
 * Class contains the messages of the app main menu in one place!
 * 
 * Color and star strings are HTML markup.
 */

public class MessageStrings {
	
	static final String colorWhite = "<font color=\"#FFFFFF\">";
	static final String colorGrey = "<font color=\"#999999\">";
	static final String colorRed = "<font color=\"#E50B00\">";
	static final String colorGreen = "<font color=\"#9BDB00\">";
	static final String colorEnd = "</font>";

	private static final String starContour = "&#9734";
	private static final String starFilled = "&#9733";

	/**
	 * Line breaks here are newline characters, which Html.fromHtml would collapse, so they survive
	 * only when set as plain text.
	 */
	public static final String messageString_newLevelsUnlocked = "New Levels unlocked!" + "\n\nGo for them" + "\n or \n " + "try to beat your personal best (red avatar)..." + "\n...that's fun!";
		
	
	/**
	 * Each row has three stars, filled ones in white and contour ones in grey: gold has three
	 * filled, silver two, bronze one and no medal none.
	 */
	static final String starsGold = colorWhite + starFilled + starFilled+ starFilled + colorEnd;
	static final String starsSilver= colorWhite + starFilled + starFilled + colorEnd + colorGrey+ starContour + colorEnd	;
	static final String starsBronze= colorWhite + starFilled + colorEnd + colorGrey+ starContour + starContour + colorEnd	;
	static final String starsNoMedal= colorGrey+ starContour + starContour + starContour + colorEnd	;
	

}
