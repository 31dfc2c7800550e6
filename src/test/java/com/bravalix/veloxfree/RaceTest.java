/*
 * Robolectric tests that play levels 1 to 3 through Player and phone.Phone. They cover loading and
 * the level info, tilt and touch control, checkpoints and rounds, tile actions, leaving the level,
 * vibration, the pause menu, the quit dialog and the preview fly-through. Before each test the
 * HighscoreHandle singleton is dropped, so highscores are read again as in a fresh process. Many
 * asserts read globals such as Globals.g or GlobalsMenu.inGamePause, which the game changes while
 * frames run.
 */
package com.bravalix.veloxfree;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.arch.TrackRenderer;
import com.bravalix.veloxfree.engine.ActionElement;
import com.bravalix.veloxfree.engine.Avatar;
import com.bravalix.veloxfree.engine.Engine;
import com.bravalix.veloxfree.menu.GlobalsMenu;
import com.bravalix.veloxfree.menu.HighscoreHandle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class RaceTest {
	@Before
	public void newProcess() throws Exception {
		Player.newProcess();
	}

	@Test
	public void aPlayableCellLoadsItsLevelBehindTheLoadingScreen() {
		Phone phone = Player.start();
		phone.tap("Play");
		Player.tapCell(phone, 1);
		// Tapping a cell first toasts the selection and then offers the two qualities.
		assertEquals("Selected Level: 1", phone.toast());
		assertEquals(asList(Player.HIGH, Player.LOW, "<Back>"), phone.visibleButtons());
		phone.tap(Player.HIGH);
		assertTrue(phone.shows("Loading..."));
		assertTrue(phone.runUntil(() -> phone.visibleButtons().contains("Start") && !phone.shows("Loading..."), 30000));

		Engine level = phone.renderer.getEngine();
		assertEquals("Learning the Game", level.level.LevelName);
		// The high quality choice leaves shadows on.
		assertTrue(Globals.useShadows);
		int rival = level.checkpointTimeStoreToWin.getFinalTime();
		assertEquals(asList("Start", "<Quit>", Player.levelInfo(phone)), phone.visibleButtons());
		String info = Player.levelInfo(phone);
		assertTrue(info, info.startsWith("Level 1: \nLearning the Game \n(No. of Rounds: 1)"));
		// Medal times come from the rival's final time, cut to an int: a rival of 1000 gives Gold
		// 990, Silver 1250 and Bronze 1400.
		assertTrue(info, info.contains("Gold (★★★): " + GlobalsMenu.timeInt2String((int) (rival * 0.99f))));
		assertTrue(info, info.contains("Silver (★★☆): " + GlobalsMenu.timeInt2String((int) (rival * 1.25f))));
		assertTrue(info, info.contains("Bronze (★☆☆): " + GlobalsMenu.timeInt2String((int) (rival * 1.40f))));
		assertTrue(info, info.contains("PB (☆☆☆): --:--:--"));
		// Level 1 opens with the control help dialog over the menu; Player.load taps its Ok.
		assertTrue(phone.dialogText().startsWith("Control"));
	}

	@Test
	public void tiltSteersHoldingSlowsAndTheRivalAndHudAreDrawn() {
		Phone phone = Player.start();
		Player.load(phone, 1, Player.LOW);
		phone.tap("Start");
		phone.tap("Gold");
		assertFalse(Player.bannerShown(phone));
		Avatar ball = phone.renderer.getEngine().avatar;
		float startY = ball.pos.vy;
		// Until the || button shows, the start sequence keeps y fixed over these frames.
		phone.frames(10);
		assertEquals("the lights hold the ball", startY, ball.pos.vy, 0.0001f);
		assertTrue(phone.runUntil(() -> phone.visibleButtons().contains("||"), 10000));

		phone.frames(60);
		// With no tilt the ball keeps x at 1.5; a tilt of 5 moves it off that line.
		assertEquals(1.5f, ball.pos.vx, 0.001f);
		assertTrue(phone.gpu.drawn.contains(300)); // the rival's ribbon
		assertEquals(3, Collections.frequency(phone.gpu.drawn, 4)); // minutes, seconds, hundredths
		phone.tilt(5);
		phone.frames(20);
		assertNotEquals(1.5f, ball.pos.vx, 0.01f);
		phone.tilt(0);

		float speed = ball.v.length();
		// Holding a touch brakes: after 30 frames the speed must be under 80% of what it was, and
		// it rises again once the touch ends.
		phone.touch(true);
		phone.frames(30);
		assertTrue(ball.v.length() < speed * 0.8f);
		phone.touch(false);
		float slow = ball.v.length();
		phone.frames(30);
		assertTrue(ball.v.length() > slow);
	}

	@Test
	public void checkpointsShowTimesAndDeltasAndTheStartTileCountsRounds() {
		HighscoreHandle.getInstance().setLevelTypeOfLevelNo(0, 4); // level 2 opens with silver on level 1
		Phone phone = Player.start();
		Player.load(phone, 2, Player.LOW);
		Player.race(phone, "Gold");
		// The round counter starts at 1 of the level's 2 rounds.
		assertTrue(phone.shows("1/2 "));
		assertTrue(Player.until(phone, "to Gold", 20000));
		Engine engine = phone.renderer.getEngine();
		int time = engine.checkpointTimeStoreActual.getCheckpointTime(0);
		// The shown delta compares against the rival's checkpoint time scaled by 1.07: a rival of
		// 1000 and an own time of 1000 give int(1070 - 1000) = 70, shown with a minus sign because
		// it is not negative.
		int delta = (int) (engine.checkpointTimeStoreToWin.getCheckpointTime(0) * 1.07f - time);
		assertTrue(phone.shows("Time\n     " + GlobalsMenu.timeInt2String(time)));
		assertTrue(phone.shows("     " + (delta >= 0 ? "-" : "+") + GlobalsMenu.timeInt2String(Math.abs(delta))));
		assertFalse("no personal best yet", phone.shows("to PB"));

		assertTrue(Player.until(phone, "Round 2 of 2", 30000));
		assertTrue(phone.shows("2/2 "));
	}

	@Test
	public void tileActionsActOnTheBallAndShowTheirFeedback() {
		HighscoreHandle.getInstance().setLevelTypeOfLevelNo(0, 4);
		Phone phone = Player.start();
		Player.load(phone, 1, Player.LOW);
		Player.race(phone, "Gold");
		Avatar ball = phone.renderer.getEngine().avatar;
		// Each action tile sets the speed that the next assert reads: 4 after Speed Up, 1 after
		// Speed Down, and back to about 3 afterwards.
		assertTrue(Player.until(phone, "Speed Up...", 20000));
		assertEquals(4.0f, ball.v.length(), 0.1f);
		assertTrue(Player.until(phone, "Speed Down...", 20000));
		assertEquals(1.0f, ball.v.length(), 0.1f);
		assertTrue(phone.runUntil(() -> ball.v.length() > 2.99f, 20000)); // normal speed
		// Quitting through the pause menu returns to the main menu, where Player.load starts again
		// with Play.
		phone.tap("||");
		phone.tap("<Quit Level>");
		phone.tap("Yes");

		Player.load(phone, 2, Player.LOW);
		Player.race(phone, "Gold");
		// Player.until waits for each feedback line in turn, so the tiles must be met in this
		// order along the run.
		assertTrue(Player.until(phone, "Low Gravity", 20000));
		assertEquals(-0.5f, Globals.g, 0.001f);
		assertTrue(Player.until(phone, "Hi Gravity", 20000));
		assertEquals(-2f, Globals.g, 0.001f);
		assertTrue(Player.until(phone, "Poor Visibility...", 20000));
		assertEquals(2f, Globals.FogEnd, 0.001f);
		assertTrue(Player.until(phone, "Inverse Control...", 20000));
		assertEquals(-4f, Globals.controlInContact, 0.001f);
		assertTrue(Player.until(phone, "Normal Control...", 20000));
		assertEquals(4f, Globals.controlInContact, 0.001f);
		assertTrue(Player.until(phone, "Reversed Gravity...", 20000));
		assertEquals(1f, Globals.g, 0.001f);
		assertTrue(Player.until(phone, "Normal Gravity...", 20000));
		assertEquals(-1f, Globals.g, 0.001f);
		assertTrue(Player.until(phone, "Beamed...", 20000));
		// Beaming puts the ball above y 25, near the top row 26 of level 2's lane.
		assertTrue("back above the start", phone.renderer.getEngine().avatar.pos.vy > 25);
	}

	@Test
	public void leavingTheLevelIsOverTheEdge() {
		Phone phone = Player.start();
		Player.load(phone, 1, Player.LOW);
		Player.race(phone, "Gold");
		Player.steerOverTheEdge(phone);
		// The toast text keeps its padding spaces.
		assertEquals("   Over the edge...   ", phone.toast());
		assertTrue(GlobalsMenu.inGamePause);
		assertEquals(asList("Play again", "<Quit>"), phone.visibleButtons().subList(0, 2));
		assertTrue(Player.bannerShown(phone));
	}

	@Test
	public void aCollisionVibrates() {
		Phone phone = Player.start();
		Player.load(phone, 1, Player.LOW);
		Player.race(phone, "Gold");
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		phone.frames(30);
		// Thirty frames of straight running raise no vibration, so the later vibration comes from
		// the collision.
		assertFalse(shadowOf(vibrator).isVibrating());
		assertTrue(phone.runUntil(() -> {
			phone.tilt(9.81f); // towards the balustrade
			return shadowOf(vibrator).isVibrating();
		}, 10000));
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void pauseResumesRestartsAndGoesBackToTheLastCheckpoint() {
		Phone phone = Player.start();
		Player.load(phone, 1, Player.LOW);
		Player.race(phone, "Gold");
		assertFalse(Player.bannerShown(phone));
		Avatar ball = phone.renderer.getEngine().avatar;

		phone.tap("||");
		assertTrue(GlobalsMenu.inGamePause);
		assertTrue(Player.bannerShown(phone));
		assertEquals(asList("Resume", "Last Checkpoint", "Restart", "<Quit Level>"), phone.visibleButtons().subList(0, 4));
		// While paused, frames still run, but the ball's y must not change.
		float paused = ball.pos.vy;
		phone.frames(10);
		assertEquals(paused, ball.pos.vy, 0);

		phone.tap("Resume");
		assertFalse(GlobalsMenu.inGamePause);
		assertFalse(Player.bannerShown(phone));
		assertTrue(Player.until(phone, "to Gold", 20000)); // the checkpoint
		phone.frames(20);
		phone.tap("||");
		phone.tap("Last Checkpoint");
		assertFalse(GlobalsMenu.inGamePause);
		assertEquals(10.5f, ball.pos.vy, 0.01f); // the checkpoint of level 1 lies at y = 10

		phone.tap("||");
		phone.tap("Restart");
		// Restart resets the frame counter and puts the ball back at the start position, with the
		// start sequence running again.
		assertEquals(0, Globals.frameTimeCounter);
		assertEquals(ActionElement.StartPos.vy, ball.pos.vy, 0.01f);
		assertTrue(GlobalsMenu.inGameStartSequenceHenceNoIntegration);
		assertTrue(phone.runUntil(() -> phone.visibleButtons().contains("||"), 10000));

		phone.tap("||");
		phone.tap("<Quit Level>");
		assertEquals("Quit this Level?", phone.dialogText());
	}

	@Test
	public void theQuitDialogLeadsToTheMainMenuOrBack() {
		Phone phone = Player.start();
		Player.load(phone, 1, Player.LOW);
		phone.tap("<Quit>");
		assertEquals("Quit this Level?", phone.dialogText());
		// No keeps the current menu and only Yes leaves for the main menu; this is checked from
		// the level menu, from the pause menu and after going over the edge.
		phone.tap("No");
		assertEquals(asList("Start", "<Quit>"), phone.visibleButtons().subList(0, 2));

		Player.race(phone, "Gold");
		phone.tap("||");
		phone.tap("<Quit Level>");
		phone.tap("No");
		assertEquals(asList("Resume", "Last Checkpoint", "Restart", "<Quit Level>"), phone.visibleButtons().subList(0, 4));
		phone.tap("<Quit Level>");
		phone.tap("Yes");
		assertEquals(asList("Play", "Full Version", "Help", "<Exit>"), phone.visibleButtons());
		// One frame is needed before the renderer swaps back to the title engine.
		phone.frame();
		assertEquals(VeloxFree.menuTitleEngine, phone.renderer.getEngine());

		Player.load(phone, 1, Player.LOW);
		Player.race(phone, "Gold");
		Player.steerOverTheEdge(phone);
		phone.tap("<Quit>");
		phone.tap("No");
		assertEquals(asList("Play again", "<Quit>"), phone.visibleButtons().subList(0, 2));
		phone.tap("<Quit>");
		phone.tap("Yes");
		assertEquals(asList("Play", "Full Version", "Help", "<Exit>"), phone.visibleButtons());
	}

	@Test
	public void previewLevelsAreFlownThroughAndATapSpinsTheTitle() {
		Phone phone = Player.start();
		// A tap on the title adds at least 800 to the spin counter.
		int spin = TrackRenderer.pauseAnimationCounter;
		phone.touch(true);
		phone.touch(false);
		assertTrue(TrackRenderer.pauseAnimationCounter >= spin + 800);

		Player.load(phone, 3, Player.LOW);
		phone.tap("Start");
		// Start on level 3 shows a preview toast instead of a race, and the level menu stays.
		assertTrue(phone.toast().contains("Preview"));
		assertEquals(asList("Start", "<Quit>"), phone.visibleButtons().subList(0, 2));
		View info = phone.activity.findViewById(R.id.textcontainer);
		Engine level = phone.renderer.getEngine();
		phone.frames(60);
		// Holding a touch flies the camera through the level and hides the info panel; letting go
		// ends the flight and shows the panel again.
		phone.touch(true);
		assertTrue(GlobalsMenu.levelEngineFlyThroughLevel);
		assertEquals(View.GONE, info.getVisibility());
		phone.frames(60);
		// the camera looks at the rival on its path
		assertEquals(level.snakeEffectEnemyToWin3.getPositionOfAvatar(26).vx, 1.5f, 0.01f);
		phone.touch(false);
		assertFalse(GlobalsMenu.levelEngineFlyThroughLevel);
		assertEquals(View.VISIBLE, info.getVisibility());
	}
}
