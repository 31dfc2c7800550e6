/*
 * Starts the app and checks its first screen. The renderer runs VeloxFree.menuTitleEngine with the
 * level named Title, whose start at (5, 25) and goal at (5, 7) are in place. The title level
 * carries a rival recording with more than ten positions and a positive final time. The music
 * question is shown above the main menu buttons and the game title.
 */
package com.bravalix.veloxfree;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bravalix.veloxfree.engine.ActionElement;
import com.bravalix.veloxfree.engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startLoadsTheTitleLevelAsksForMusicAndShowsTheMainMenu() {
		Phone phone = Phone.start();

		Engine title = phone.renderer.getEngine();
		assertSame(VeloxFree.menuTitleEngine, title);
		assertEquals("Title", title.level.LevelName);
		assertEquals(ActionElement.ACTION_Start_1Rounds, title.level.tile.getSegment(5, 25, 0).shape.actionElement);
		assertEquals(ActionElement.ACTION_Goal, title.level.tile.getSegment(5, 7, 0).shape.actionElement);
		assertTrue(title.enemyToWinPositionStore.highestElement > 10);
		assertTrue(title.checkpointTimeStoreToWin.getFinalTime() > 0);

		assertTrue(phone.dialogText().startsWith("Play with Music and Sound?"));
		assertEquals(asList("Play", "Full Version", "Help", "<Exit>"), phone.visibleButtons());
		assertTrue(phone.shows("Velox 3D"));
	}
}
