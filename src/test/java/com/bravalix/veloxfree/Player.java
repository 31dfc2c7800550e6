package com.bravalix.veloxfree;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.bravalix.veloxfree.menu.HighscoreHandle;

import java.lang.reflect.Field;

import phone.Phone;

/** Plays the game through the phone as a player would: the menus, a level, a race. */
class Player {
	static final String HIGH = "High Quality\n(Recommended)", LOW = "Low Quality\n(Faster Loading)";

	/** A fresh process: the highscores are read again at the next start. */
	static void newProcess() throws Exception {
		Field instance = HighscoreHandle.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Starts the game and answers the music question with No. */
	static Phone start() {
		Phone phone = Phone.start();
		phone.tap("No");
		return phone;
	}

	/** The grid cell of a level (1 to 18). */
	static Button cell(Phone phone, int level) {
		return (Button) phone.activity.findViewById(1000 + level - 1);
	}

	/** The text of a level's cell as the grid draws it now. */
	static String cellText(Phone phone, int level) {
		GridView grid = phone.activity.findViewById(R.id.gridview);
		return ((Button) grid.getAdapter().getView(level - 1, null, grid)).getText().toString();
	}

	static void tapCell(Phone phone, int level) {
		cell(phone, level).performClick();
		phone.idle();
	}

	/** From the main menu: Play, the level's cell, the quality, until the level is up. */
	static void load(Phone phone, int level, String quality) {
		phone.tap("Play");
		tapCell(phone, level);
		phone.tap(quality);
		// the level is up when the menu is and the frames draw it
		assertTrue(phone.screen(), phone.runUntil(
				() -> phone.visibleButtons().contains("Start") && !phone.shows("Loading...") && !phone.gpu.drawn.isEmpty(), 30000));
		if (level == 1) {
			assertTrue(phone.runUntil(() -> phone.dialog() != null, 5000));
			phone.tap("Ok");
		}
	}

	/** From the Level menu: Start, the medal to play for, until the start lights are off. */
	static void race(Phone phone, String medal) {
		phone.tap("Start");
		phone.tap(medal);
		assertTrue(phone.runUntil(() -> phone.visibleButtons().contains("||"), 10000));
	}

	/** Tilts the phone to the open side of level 1 until the ball is off the level. */
	static void steerOverTheEdge(Phone phone) {
		assertTrue(phone.runUntil(() -> {
			phone.tilt(-9.81f);
			return phone.visibleButtons().contains("Play again");
		}, 20000));
	}

	/** Runs frames until the feedback line under the status bar reads this. */
	static boolean until(Phone phone, String feedback, long millis) {
		return phone.runUntil(() -> phone.shows(feedback), millis);
	}

	/** The text of the level info panel. */
	static String levelInfo(Phone phone) {
		return ((TextView) ((ViewGroup) phone.activity.findViewById(R.id.textcontainer)).getChildAt(0)).getText().toString();
	}

	static boolean bannerShown(Phone phone) {
		return ((ViewGroup) phone.activity.findViewById(R.id.my_ad_mob)).getChildAt(0).isShown();
	}
}
