/*
 * Robolectric tests that finish a race and check what it leaves behind: the result dialogs, the
 * highscore file, the medals in the level grid and the personal best shown on the next run. A
 * second test checks that a written highscore file is read at the next start. Before each test
 * Player.newProcess drops the HighscoreHandle singleton, so the highscores are read again as after
 * a fresh process.
 */
package com.bravalix.veloxfree;

import static com.bravalix.veloxfree.menu.GlobalsLevels.levelTypePlayNotCompletedNoMedal;
import static com.bravalix.veloxfree.menu.GlobalsLevels.levelTypePlayWonBronzeSilver;
import static com.bravalix.veloxfree.menu.GlobalsLevels.levelTypePlayWonBronzeSilverGold;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravalix.veloxfree.engine.CheckpointTimeStore;
import com.bravalix.veloxfree.engine.Engine;
import com.bravalix.veloxfree.menu.GlobalsMenu;
import com.bravalix.veloxfree.menu.HighscoreHandle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class FinishTest {
	@Before
	public void newProcess() throws Exception {
		Player.newProcess();
	}

	@Test
	public void theFinishShowsTheResultWritesTheMedalAndOpensTheNextLevel() {
		Phone phone = Player.start();
		Player.load(phone, 1, Player.LOW);
		Player.race(phone, "Gold");
		assertTrue(phone.runUntil(() -> phone.dialog() != null, 30000));
		Engine engine = phone.renderer.getEngine();
		// The expected time is read from the engine and formatted by the game's own
		// timeInt2String, so the text match does not depend on how long this race took.
		String time = GlobalsMenu.timeInt2String(engine.checkpointTimeStoreActual.getFinalTime());

		assertTrue(phone.dialogText().startsWith("New Levels unlocked!"));
		// The unlock notice comes first; the result dialog opens after its Ok.
		phone.tap("Ok");
		String result = phone.dialogText();
		assertTrue(result, result.startsWith("Result-Time: " + time + "\n\n2nd Place! Silver Medal!\n\nTime needed for Gold: "));
		assertTrue(result, result.endsWith("New Personal Best!\nYour PB is visualized by the red avatar."));
		phone.tap("Ok");

		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "highscores").exists());
		// HighscoreHandle counts levels from 0, while the grid cells count from 1.
		assertEquals(levelTypePlayWonBronzeSilver, HighscoreHandle.getInstance().getLevelTypeofLevelNo(0));
		assertEquals(levelTypePlayNotCompletedNoMedal, HighscoreHandle.getInstance().getLevelTypeofLevelNo(1));
		assertEquals("1\n★★☆\nplay", Player.cellText(phone, 1));
		assertEquals("2\n☆☆☆\nplay", Player.cellText(phone, 2));
		assertTrue(Player.levelInfo(phone).contains("PB (★★☆): " + time));
		assertEquals(asList("Play again", "<Quit>"), phone.visibleButtons().subList(0, 2));
		assertTrue(Player.bannerShown(phone));

		phone.tap("Play again");
		phone.tap("Silver");
		assertTrue(phone.runUntil(() -> phone.visibleButtons().contains("||"), 10000));
		assertTrue(phone.shows("PB: " + time + "  "));
		assertTrue(phone.shows(" Silver: " + GlobalsMenu.getTimeForMedal(1) + " "));
	}

	@Test
	public void theHighscoresFileIsReadAtTheNextStart() throws Exception {
		HighscoreHandle.getInstance().setLevelTypeOfLevelNo(0, levelTypePlayWonBronzeSilverGold);
		CheckpointTimeStore run = new CheckpointTimeStore();
		// Two checkpoints, 150 and 300; the last one, 300, is the time the level info shows as PB.
		run.add(150);
		run.add(300);
		HighscoreHandle.getInstance().fillPBCheckpointsOfLevelNoWithCheckpoint(0, run);
		HighscoreHandle.getInstance().writeHighscoreFile(RuntimeEnvironment.getApplication());
		// The file is written before the singleton is dropped, so the next start must read the
		// medal and checkpoints back from it.
		Player.newProcess();

		Phone phone = Player.start();
		phone.tap("Play");
		assertEquals("1\n★★★\nplay", Player.cellText(phone, 1));
		assertEquals("2\n☆☆☆\nplay", Player.cellText(phone, 2));
		// Player.load begins with Play from the main menu.
		phone.tap("<Back>");
		Player.load(phone, 1, Player.LOW);
		assertTrue(Player.levelInfo(phone).contains("PB (★★★): " + GlobalsMenu.timeInt2String(300)));
		assertEquals(asList(150, 300), phone.renderer.getEngine().checkpointTimeStorePB.checkpointTimeFrame);
	}
}
