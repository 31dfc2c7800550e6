/*
 * Checks the game's rules through the real engine, highscore store and result dialog under
 * Robolectric. It covers which levels a free install offers, how medals unlock levels and persist
 * in the highscores file, and how the result text compares a run with the rival's medal times and
 * the personal best. It also covers how checkpoints, rounds and beams act on the ball, and how
 * level and rival files survive a write and a read. Tests that need game messages build their
 * engine through engine(), whose handler feeds the posted list that posted() reads.
 */
package com.bravalix.veloxfree;

import static com.bravalix.veloxfree.menu.GlobalsLevels.levelTypeFullVersion;
import static com.bravalix.veloxfree.menu.GlobalsLevels.levelTypeLocked;
import static com.bravalix.veloxfree.menu.GlobalsLevels.levelTypeLockedLevel2And3;
import static com.bravalix.veloxfree.menu.GlobalsLevels.levelTypePlayNotCompletedNoMedal;
import static com.bravalix.veloxfree.menu.GlobalsLevels.levelTypePlayWonBronze;
import static com.bravalix.veloxfree.menu.GlobalsLevels.levelTypePlayWonBronzeSilver;
import static com.bravalix.veloxfree.menu.GlobalsLevels.levelTypePlayWonBronzeSilverGold;
import static com.bravalix.veloxfree.menu.GlobalsLevels.levelTypePreviewFreeVersion;
import static com.bravalix.veloxfree.menu.GlobalsMenu.messageGameBeamed;
import static com.bravalix.veloxfree.menu.GlobalsMenu.messageGameCheckpointReached;
import static com.bravalix.veloxfree.menu.GlobalsMenu.messageGameFinishReached;
import static com.bravalix.veloxfree.menu.GlobalsMenu.messageGameStartPosReached;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.arch.MyGL;
import com.bravalix.veloxfree.arch.TrackRenderer;
import com.bravalix.veloxfree.engine.ActionElement;
import com.bravalix.veloxfree.engine.Avatar;
import com.bravalix.veloxfree.engine.CheckpointTimeStore;
import com.bravalix.veloxfree.engine.EnemyPositionStore;
import com.bravalix.veloxfree.engine.Engine;
import com.bravalix.veloxfree.engine.LoadSaveLevel;
import com.bravalix.veloxfree.menu.GlobalsMenu;
import com.bravalix.veloxfree.menu.HighscoreHandle;
import com.bravalix.veloxfree.menu.MyToastMessages;
import com.bravalix.veloxfree.segment.Segment;
import com.bravalix.veloxfree.spritetext.NumericSprite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import phone.Phone;
import phone.PhoneGL;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Holds the Message.what codes the handler received, in arrival order. JUnit makes a new
	 * instance for each test, so the list starts empty each time and grows over the whole test.
	 */
	final List<Integer> posted = new ArrayList<>();

	@Before
	public void newProcess() throws Exception {
		// Runs before every test. The medal test calls it again mid-test and then expects level 1
		// to be locked again, so the tests rely on it giving a fresh HighscoreHandle state.
		Player.newProcess();
	}

	/** A level's engine as the renderer loads it, with the game's messages kept in posted. */
	Engine engine(int level) {
		// The handler lives on the main looper, so its messages wait in the queue until posted()
		// idles that looper. Only the message code is kept.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				posted.add(message.what);
			}
		};
		MyGL.setGL(new PhoneGL().gl);
		// Neither object is stored, so the handler reaches the game only through what these
		// constructors do with it.
		new TrackRenderer(app, handler);
		new MyToastMessages(handler);
		Engine engine = new Engine(true);
		LoadSaveLevel.loadLevel(app.getResources().openRawResource(level), engine);
		engine.resetStart();
		return engine;
	}

	List<Integer> posted() {
		// Idling first delivers every queued message to handleMessage, so the returned list holds
		// all messages sent so far rather than a partial one.
		shadowOf(Looper.getMainLooper()).idle();
		return posted;
	}

	/**
	 * Adds the frames in the given order. The tests treat the last one as the final time:
	 * times(100, 250) saves a PB of 250, and finish() sets the result time this way.
	 */
	static CheckpointTimeStore times(int... frames) {
		CheckpointTimeStore store = new CheckpointTimeStore();
		for (int frame : frames) store.add(frame);
		return store;
	}

	@Test
	public void theFreeVersionStartsWithOneLevelToPlayALockedOneFourPreviewsAndTheFullVersion() {
		HighscoreHandle highscores = HighscoreHandle.getInstance();
		// Index 0 is playable with no medal and index 1 is locked. Indexes 2 to 5 are previews,
		// and 6 to 17 need the full version. Asking for index 18, one past the last, reads as
		// locked instead of failing.
		assertEquals(asList(levelTypePlayNotCompletedNoMedal, levelTypeLockedLevel2And3, levelTypePreviewFreeVersion,
				levelTypePreviewFreeVersion, levelTypePreviewFreeVersion, levelTypePreviewFreeVersion),
				asList(highscores.getLevelTypeofLevelNo(0), highscores.getLevelTypeofLevelNo(1), highscores.getLevelTypeofLevelNo(2),
						highscores.getLevelTypeofLevelNo(3), highscores.getLevelTypeofLevelNo(4), highscores.getLevelTypeofLevelNo(5)));
		for (int level = 6; level < 18; level++) assertEquals(levelTypeFullVersion, highscores.getLevelTypeofLevelNo(level));
		// An unplayed level starts at PBMaximum, which is why the first finished run in the medal
		// test is announced as a new personal best.
		assertEquals(HighscoreHandle.PBMaximum, highscores.getPBofLevelNo(0));
		assertEquals("no level past the last", levelTypeLocked, highscores.getLevelTypeofLevelNo(18));
	}

	@Test
	public void medalsOnlyGoUpAndSilverOnTheFirstLevelOpensTheSecond() throws Exception {
		HighscoreHandle highscores = HighscoreHandle.getInstance();
		// The boolean tells whether the call opened the next level. Bronze returns false and
		// leaves index 1 locked, while silver returns true and opens it.
		assertFalse(highscores.setLevelTypeOfLevelNo(0, levelTypePlayWonBronze));
		assertEquals(levelTypeLockedLevel2And3, highscores.getLevelTypeofLevelNo(1));
		assertTrue(highscores.setLevelTypeOfLevelNo(0, levelTypePlayWonBronzeSilver));
		assertEquals(levelTypePlayNotCompletedNoMedal, highscores.getLevelTypeofLevelNo(1));
		assertEquals("previews stay previews", levelTypePreviewFreeVersion, highscores.getLevelTypeofLevelNo(2));
		// Gold after silver returns false because level 1 is already open. The later bronze also
		// returns false and the stored type stays gold, so a lower medal does not replace a higher
		// one.
		assertFalse("opened once", highscores.setLevelTypeOfLevelNo(0, levelTypePlayWonBronzeSilverGold));
		assertFalse(highscores.setLevelTypeOfLevelNo(0, levelTypePlayWonBronze));
		assertEquals(levelTypePlayWonBronzeSilverGold, highscores.getLevelTypeofLevelNo(0));
		for (int level = 6; level < 18; level++) assertEquals("the purchase check", levelTypeFullVersion, highscores.getLevelTypeofLevelNo(level));

		// After a fresh process level 1 is locked again, and going straight to gold opens it too.
		Player.newProcess();
		assertTrue("gold opens it too", HighscoreHandle.getInstance().setLevelTypeOfLevelNo(0, levelTypePlayWonBronzeSilverGold));
	}

	@Test
	public void theHighscoresFileReadsBackWhatWasWritten() throws Exception {
		// The first read fails because nothing has been written yet in this test's files
		// directory. The write then stores silver on level 0 and checkpoints 100 and 250.
		assertFalse(HighscoreHandle.getInstance().tryToReadHighscoreFile(app));
		HighscoreHandle.getInstance().setLevelTypeOfLevelNo(0, levelTypePlayWonBronzeSilver);
		HighscoreHandle.getInstance().fillPBCheckpointsOfLevelNoWithCheckpoint(0, times(100, 250));
		assertTrue(HighscoreHandle.getInstance().writeHighscoreFile(app));

		// A new process drops the in-memory state, so every assertion below reads what the file
		// restored.
		Player.newProcess();
		HighscoreHandle highscores = HighscoreHandle.getInstance();
		assertTrue(highscores.tryToReadHighscoreFile(app));
		assertEquals(levelTypePlayWonBronzeSilver, highscores.getLevelTypeofLevelNo(0));
		// Level 1 comes back open because level 0 was saved with silver. Its PB stays at PBMaximum
		// because only level 0 was given times.
		assertEquals(levelTypePlayNotCompletedNoMedal, highscores.getLevelTypeofLevelNo(1));
		assertEquals(250, highscores.getPBofLevelNo(0));
		assertEquals(HighscoreHandle.PBMaximum, highscores.getPBofLevelNo(1));
		// The store starts with a stale entry (1). This shows that filling replaces the contents
		// with the saved [100, 250] instead of appending to them.
		CheckpointTimeStore pb = times(1);
		assertTrue(highscores.fillCheckpointsWithPBCheckpointsOfLevelNo(pb, 0));
		assertEquals(asList(100, 250), pb.checkpointTimeFrame);
		// For a level with no saved checkpoints the call returns false and still empties the
		// store.
		assertFalse(highscores.fillCheckpointsWithPBCheckpointsOfLevelNo(pb, 1));
		assertEquals(0, pb.getNoOfCheckpoints());
	}

	@Test
	public void theResultNamesTheMedalTheTimesNeededAndThePersonalBest() {
		Phone phone = Player.start();
		// Level number 1 here is index 0 in HighscoreHandle, as the assertions on index 0 below
		// show.
		Player.load(phone, 1, Player.LOW);
		Engine engine = phone.renderer.getEngine();
		int rival = engine.checkpointTimeStoreToWin.getFinalTime();
		// The medal limits are derived from the rival's final time and truncated by the int casts.
		// For example, a rival time of 1000 frames gives gold 990, silver 1250 and bronze 1400.
		int gold = (int) (rival * 0.99f), silver = (int) (rival * 1.25f), bronze = (int) (rival * 1.40f);

		// One frame slower than silver earns bronze. The silver line shows +1, and the bronze line
		// shows the margin left, bronze - silver - 1. As the first finish, it is a new personal
		// best.
		String result = finish(phone, engine, silver + 1);
		assertTrue(result, result.contains("3rd Place! Bronze Medal!\n\nTime needed for Silver: " + t(silver) + " (+" + t(1) + ")"
				+ "\nTime needed for Bronze: " + t(bronze) + " (-" + t(bronze - silver - 1) + ")"));
		assertTrue(result, result.endsWith("New Personal Best!\nYour PB is visualized by the red avatar."));
		assertEquals(levelTypePlayWonBronze, HighscoreHandle.getInstance().getLevelTypeofLevelNo(0));

		// Ten frames over bronze loses the race and keeps the old PB of silver + 1. The gap shown
		// is (bronze + 10) - (silver + 1) = bronze - silver + 9.
		result = finish(phone, engine, bronze + 10);
		assertTrue(result, result.contains("Race lost!\n\nTime needed for Bronze: " + t(bronze) + " (+" + t(10) + ")"));
		assertTrue(result, result.endsWith("Missed your Personal Best!\nOld PB: " + t(silver + 1) + " (+" + t(bronze - silver + 9) + ")"));

		// Five frames under gold wins gold and beats the PB by (silver + 1) - (gold - 5).
		// Afterwards index 0 is gold and its PB is gold - 5.
		result = finish(phone, engine, gold - 5);
		assertTrue(result, result.startsWith("Result-Time: " + t(gold - 5) + "\n\nRace Won! Gold Medal!\n\nTime needed for Gold: " + t(gold) + " (-" + t(5) + ")"));
		assertTrue(result, result.endsWith("New Personal Best!\nOld PB: " + t(silver + 1) + " (-" + t(silver + 1 - gold + 5) + ")"));
		assertEquals(levelTypePlayWonBronzeSilverGold, HighscoreHandle.getInstance().getLevelTypeofLevelNo(0));
		assertEquals(gold - 5, HighscoreHandle.getInstance().getPBofLevelNo(0));
	}

	static String t(int frames) {
		// Expected texts go through the same formatter as the dialog, so they match whatever
		// format it produces.
		return GlobalsMenu.timeInt2String(frames);
	}

	/** The result of a run that ends at this frame; a dialog that opens a level is on top of it. */
	static String finish(Phone phone, Engine engine, int frame) {
		// Two checkpoints, the second at the given frame, make that frame the final time; frame /
		// 2 only fills the earlier slot.
		engine.checkpointTimeStoreActual = times(frame / 2, frame);
		phone.activity.handleGameFinish();
		phone.idle();
		while (phone.dialogText().startsWith("New Levels")) phone.tap("Ok");
		String result = phone.dialogText();
		// Closing the result leaves the same screen for the next finish() call.
		phone.tap("Ok");
		return result;
	}

	@Test
	public void theHudDrawsANumberAsItsTwoDigitLabels() {
		PhoneGL phone = new PhoneGL();
		Paint paint = new Paint();
		paint.setTextSize(16);
		NumericSprite sprite = new NumericSprite();
		sprite.initialize(phone.gl, paint);
		sprite.setValue(1742);
		// 1742 is drawn as two labels, "17 " and "42 ", and the width is the sum of their
		// rounded-up text widths. 7 is padded to "07 ".
		assertEquals(Math.ceil(paint.measureText("17 ")) + Math.ceil(paint.measureText("42 ")), sprite.width(), 0);
		sprite.draw(phone.gl, 0, 0, 480, 320);
		sprite.setValue(7);
		assertEquals(Math.ceil(paint.measureText("07 ")), sprite.width(), 0);
		sprite.drawTime(phone.gl, 0, 0, 480, 320);
		// The two labels of 1742 and the one label of 7 in drawTime give three quads of four
		// vertices each.
		assertEquals("a quad a label", asList(4, 4, 4), phone.drawn);
	}

	@Test
	public void aCheckpointCountsOncePerRoundAndTheGoalOnlyAfterTheLastRound() {
		Engine engine = engine(R.raw.l02gravity_reverse);
		Avatar ball = engine.avatar;
		ActionElement actions = ball.actionElement;
		CheckpointTimeStore run = engine.checkpointTimeStoreActual;
		// Puts the ball on segment (1, 18, 0), whose action element 1000 is the checkpoint
		// triggered below.
		ball.ass = engine.level.tile.getSegment(1, 18, 0);
		assertEquals(1000, ball.ass.shape.actionElement);

		Globals.frameTimeCounter = 100;
		actions.handleAction(1000, ball, run);
		// The checkpoint stores its cell's x and y plus 0.5 as the restart position and records
		// frame 100.
		assertEquals(1.5f, ActionElement.LastCheckpointPos.vx, 0);
		assertEquals(18.5f, ActionElement.LastCheckpointPos.vy, 0);
		Globals.frameTimeCounter = 120;
		// The same checkpoint again at frame 120 adds no time, and this goal adds none either, so
		// the run holds only 100 and one message.
		actions.handleAction(1000, ball, run);
		actions.handleAction(ActionElement.ACTION_Goal, ball, run);
		assertEquals(asList(100), run.checkpointTimeFrame);
		assertEquals(asList(messageGameCheckpointReached), posted());

		// The two-round start leaves one round to go and posts the start-position message. The
		// goal right after does not finish the run because this round's checkpoint is still ahead.
		actions.handleAction(ActionElement.ACTION_Start_2Rounds, ball, run);
		assertEquals(1, ActionElement.gameRoundsToGo);
		actions.handleAction(ActionElement.ACTION_Goal, ball, run);
		assertFalse("a checkpoint is left", run.finishReached);
		// In the new round the checkpoint counts again at 300, and the goal at 400 ends the run
		// with 400 as the final time.
		Globals.frameTimeCounter = 300;
		actions.handleAction(1000, ball, run);
		Globals.frameTimeCounter = 400;
		actions.handleAction(ActionElement.ACTION_Goal, ball, run);
		// The expected list ends with the finish message, so neither the checkpoint at 500 nor the
		// direct postMessage adds a time or a message once the run is finished.
		Globals.frameTimeCounter = 500;
		actions.handleAction(1000, ball, run);
		run.postMessage(messageGameCheckpointReached);
		assertTrue(run.finishReached);
		assertEquals(asList(100, 300, 400), run.checkpointTimeFrame);
		assertEquals(400, run.getFinalTime());
		assertEquals(asList(messageGameCheckpointReached, messageGameStartPosReached, messageGameCheckpointReached,
				messageGameFinishReached), posted());
	}

	@Test
	public void theBeamsOfTheThirdLaneCarryTheBall() {
		Engine engine = engine(R.raw.l06the_pipe);
		Avatar ball = engine.avatar;
		// Sets the ball's fraction within its cell. Both beams keep it, so x ends in .5 and y in
		// .9 at the targets.
		ball.fr_pos.set(0.5f, 0.9f, 0.2f);
		// Beam2_2 takes the ball to (3.5, 12.9) and Beam3_1 then takes x to 5.5. Each beam posts
		// messageGameBeamed once.
		ball.actionElement.handleAction(ActionElement.ACTION_Beam2_2, ball, engine.checkpointTimeStoreActual);
		assertEquals(3.5f, ball.pos.vx, 0.001f);
		assertEquals(12.9f, ball.pos.vy, 0.001f);
		ball.actionElement.handleAction(ActionElement.ACTION_Beam3_1, ball, engine.checkpointTimeStoreActual);
		assertEquals(5.5f, ball.pos.vx, 0.001f);
		assertEquals(asList(messageGameBeamed, messageGameBeamed), posted());
	}

	@Test
	public void levelAndRivalFilesReadBackWhatWasWritten() throws Exception {
		Engine level = engine(R.raw.l02gravity_reverse);
		File file = new File(app.getFilesDir(), "level");
		// Round-trips the loaded level through a file. Loading also sets statics such as the
		// collision threshold and the round count, which are checked next.
		LoadSaveLevel.saveLevel(file, level);
		Engine copy = new Engine(true);
		LoadSaveLevel.loadLevel(file, copy);
		assertEquals("Gravity Reverse", copy.level.LevelName);
		assertEquals(1.0f, Globals.collisionDetectionThreshold, 0);
		assertEquals(2, ActionElement.noOfRounds);
		// Along column x = 1 for y 0 to 27, each cell is either empty in both engines or holds the
		// same action element in both.
		for (int y = 0; y < 28; y++) {
			Segment a = level.level.tile.getSegment(1, y, 0), b = copy.level.tile.getSegment(1, y, 0);
			assertEquals(a == null, b == null);
			if (a != null) assertEquals(a.shape.actionElement, b.shape.actionElement);
		}

		EnemyPositionStore rival = new EnemyPositionStore();
		CheckpointTimeStore times = new CheckpointTimeStore();
		// The factor 1 keeps times as recorded. There are three checkpoint times, and
		// highestElement equals the final time divided by the saving discretization.
		rival.loadFromFile(new DataInputStream(new BufferedInputStream(app.getResources().openRawResource(R.raw.l02gravity_reverse_avatar))), times, 1f);
		assertEquals("two checkpoints and the goal", 3, times.getNoOfCheckpoints());
		assertEquals(times.getFinalTime() / Globals.timeDiscretizationUsedForAvatarMovingSaving, rival.highestElement);
		file = new File(app.getFilesDir(), "rival");
		rival.writeToFile(file, times);
		EnemyPositionStore back = new EnemyPositionStore();
		CheckpointTimeStore slower = new CheckpointTimeStore();
		// Reading the written file back with factor 2 keeps each position's y and doubles each of
		// the three checkpoint times.
		back.loadFromFile(file, slower, 2f);
		assertEquals(rival.highestElement, back.highestElement);
		for (int i = 0; i < rival.highestElement; i++) assertEquals(rival.get(i).vy, back.get(i).vy, 0);
		for (int i = 0; i < 3; i++) assertEquals(2 * times.getCheckpointTime(i), slower.getCheckpointTime(i));
	}
}
