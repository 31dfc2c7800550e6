/*
 * Drives the main menu through Phone the way a user would. Each test starts the app, taps No on
 * the music question, then follows buttons while checking the visible buttons, toasts and the view
 * intents each choice starts. It covers the level grid and its locked cells, the help pages and
 * credits, the full-version button and the three exit choices. It also checks that the back key is
 * ignored while the banner stays shown.
 */
package com.bravalix.veloxfree.menu;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.bravalix.veloxfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	static String opened() {
		// Robolectric removes each started intent as it returns it, so every call checks only the
		// newest start. The result is null when nothing was started.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent == null ? null : intent.getAction() + " " + intent.getDataString();
	}

	@Test
	public void theGridDrawsEachLevelByItsTypeAndLockedCellsAnswerWithAToast() {
		Phone phone = Phone.start();
		// Dismisses the music question so the main menu buttons can be tapped.
		phone.tap("No");
		phone.tap("Play");
		assertTrue(phone.shows("Level Selection"));
		GridView grid = phone.activity.findViewById(R.id.gridview);
		assertEquals(18, grid.getAdapter().getCount());
		String[] cells = new String[18];
		for (int i = 0; i < 18; i++) {
			// Each cell's text follows its level's type: the number, three empty stars and play,
			// locked or preview, or "full vers." for full-version levels.
			cells[i] = ((Button) grid.getAdapter().getView(i, null, grid)).getText().toString();
		}
		assertEquals("1\n☆☆☆\nplay", cells[0]);
		assertEquals("2\n☆☆☆\nlocked", cells[1]);
		for (int i = 2; i < 6; i++) assertEquals((i + 1) + "\n☆☆☆\npreview", cells[i]);
		for (int i = 6; i < 18; i++) assertEquals("full\nvers.\n☆☆☆", cells[i]);

		((Button) phone.activity.findViewById(1001)).performClick();
		assertEquals("Get 2 stars in level 1 to unlock...", phone.toast());
		((Button) phone.activity.findViewById(1006)).performClick();
		assertEquals("Purchase the full version to play this level...", phone.toast());
		// After the toast the grid is still shown, and level 7 keeps the full-version type.
		phone.idle();
		assertTrue(phone.shows("Level Selection"));
		assertEquals(GlobalsLevels.levelTypeFullVersion, HighscoreHandle.getInstance().getLevelTypeofLevelNo(6));

		phone.tap("<Back>");
		assertEquals(asList("Play", "Full Version", "Help", "<Exit>"), phone.visibleButtons());
	}

	@Test
	public void helpOpensTheWebPagesAndTheCredits() {
		Phone phone = Phone.start();
		phone.tap("No");
		phone.tap("Help");
		assertEquals(asList("Documentation", "Webpage", "About", "<Back>"), phone.visibleButtons());
		phone.tap("Documentation");
		// Each help link starts a view intent while the help menu stays up, so the next button can
		// be tapped.
		assertEquals("android.intent.action.VIEW http://velox-game.example/documentation.html", opened());
		phone.tap("Webpage");
		assertEquals("android.intent.action.VIEW http://velox-game.example/index.html", opened());
		phone.tap("About");
		assertTrue(phone.shows("About"));
		// The music credit button opens its own page, whose first button starts the licence page.
		phone.tap("Music: B34\n by Nightloop (CCA)\n<more>");
		assertTrue(phone.shows("Music"));
		phone.tap(phone.visibleButtons().get(0));
		assertEquals("android.intent.action.VIEW http://creativecommons.org/licenses/by/2.5/", opened());
		// Back from the music page, from About and from Help each returns straight to the main
		// menu.
		phone.tap("<Back>");
		assertEquals(asList("Play", "Full Version", "Help", "<Exit>"), phone.visibleButtons());
		phone.tap("Help");
		phone.tap("About");
		phone.tap("<Back>");
		assertEquals(asList("Play", "Full Version", "Help", "<Exit>"), phone.visibleButtons());
		phone.tap("Help");
		phone.tap("<Back>");
		assertEquals(asList("Play", "Full Version", "Help", "<Exit>"), phone.visibleButtons());
	}

	@Test
	public void fullVersionOpensItsStorePage() {
		Phone phone = Phone.start();
		phone.tap("No");
		phone.tap("Full Version");
		assertEquals("android.intent.action.VIEW market://details?id=com.bravalix.veloxfull", opened());
		assertFalse(phone.activity.isFinishing());
	}

	@Test
	public void eachExitButtonOpensWhatItNamesAndLeaves() {
		// Each row pairs an exit button's label with the data its view intent must carry.
		String[][] exits = { { "Exit", "http://ad.leadboltads.net/show_app_wall?section_id=YOUR_SECTION_ID" },
				{ "Rate & Exit", "market://details?id=com.bravalix.veloxfree" },
				{ "Cool Apps\n(by same author)", "market://search?q=pub:Kestrel Games" } };
		for (String[] exit : exits) {
			// A new app for each choice, because every exit finishes the activity.
			Phone phone = Phone.start();
			phone.tap("No");
			phone.tap("<Exit>");
			assertTrue(phone.dialogText().startsWith("Exit Game?"));
			phone.tap(exit[0]);
			assertEquals("android.intent.action.VIEW " + exit[1], opened());
			assertTrue(phone.activity.isFinishing());
		}
	}

	@Test
	public void backIsIgnoredAndTheBannerShowsInTheMenus() {
		Phone phone = Phone.start();
		phone.tap("No");
		ViewGroup banner = phone.activity.findViewById(R.id.my_ad_mob);
		assertTrue(banner.getChildAt(0).isShown());
		// Sends a full back press, key down then key up. After idling, the activity is not
		// finishing and the main menu is unchanged.
		phone.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		phone.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		phone.idle();
		assertFalse(phone.activity.isFinishing());
		assertEquals(asList("Play", "Full Version", "Help", "<Exit>"), phone.visibleButtons());
		phone.tap("Help");
		// The banner's first child is shown on the help menu as well as on the main menu.
		assertTrue(banner.getChildAt(0).isShown());
	}
}
