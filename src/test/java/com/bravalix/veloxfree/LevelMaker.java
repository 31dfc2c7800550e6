package com.bravalix.veloxfree;

import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.arch.MyGL;
import com.bravalix.veloxfree.arch.TrackRenderer;
import com.bravalix.veloxfree.engine.CheckpointTimeStore;
import com.bravalix.veloxfree.engine.EnemyPositionStore;
import com.bravalix.veloxfree.engine.Engine;
import com.bravalix.veloxfree.engine.LoadSaveLevel;
import com.bravalix.veloxfree.menu.GlobalsMenu;
import com.bravalix.veloxfree.menu.MyToastMessages;
import com.bravalix.veloxfree.segment.Segment;
import com.bravalix.veloxfree.segment.contour.SegmentContourFlat;
import com.bravalix.veloxfree.segment.heightfield.SegmentHeightfield;
import com.bravalix.veloxfree.segment.shape.SegmentShapeFlat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import phone.PhoneGL;

/**
 * Not a test: writes the level files and their rivals' recordings into src/main/res/raw with the
 * game's own classes (see README). Run: mvn test -Dtest=LevelMaker
 */
@RunWith(RobolectricTestRunner.class)
public class LevelMaker {
	static final File RAW = new File("src/main/res/raw");

	@Test
	public void write() {
		MyGL.setGL(new PhoneGL().gl);
		new TrackRenderer(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
		new MyToastMessages(new Handler(Looper.getMainLooper()));
		Globals.useShadows = false;
		Globals.smoothColors = false;
		Globals.collisionDetectionThreshold = 1.0f;

		level("title11_lowres", "Title", 8, 28, 1, new int[][] { { 5, 25, 101, 0, 0, 0, 0, 0, 0, 0, 0, 99, 0, 0, 0, 0, 0, 0, 0, 0, 100, 0 } });
		// open on the right: a player can steer off it
		level("l01learning_the_game", "Learning the Game", 3, 18, 0, new int[][] { { 1, 16, 101, 0, 2, 0, 3, 0, 99, 0, 1, 0, 10, 0, 13, 0, 100, 0 } });
		level("l02gravity_reverse", "Gravity Reverse", 3, 28, 1,
				new int[][] { { 1, 26, 21, 0, 102, 0, 8, 0, 9, 0, 99, 0, 11, 0, 5, 0, 4, 0, 7, 0, 6, 0, 0, 0, 100, 0, 20, 0 } });
		level("l03learning_to_fly", "Learning to Fly", 3, 21, 1, new int[][] { { 1, 19, 101, 0, 8, 0, 9, 0, 6, 0, 99, 0, 0, 7, 0, 6, 0, 0, 0, 100, 0 } });
		level("l04wheres_the_dirt_from_aka_superspeed", "Where's the Dirt from aka Superspeed", 3, 18, 1,
				new int[][] { { 1, 16, 101, 0, 2, 0, 3, 0, 1, 0, 99, 0, 10, 0, 13, 0, 100, 0 } });
		level("l05get_the_loop", "Get the Loop", 3, 14, 1, new int[][] { { 1, 12, 21, 0, 103, 0, 0, 99, 0, 0, 100, 0, 20, 0 } });
		level("l06the_pipe", "The Pipe", 7, 14, 1,
				new int[][] { { 1, 12, 101, 0, 11, 0, 5, 0, 4, 0, 23, 0 }, { 3, 12, 22, 0, 99, 0, 24, 0 }, { 5, 12, 25, 0, 0, 100, 0 } });
		race("title11_lowres", "titel_avatar");
		for (String l : new String[] { "l01learning_the_game", "l02gravity_reverse", "l03learning_to_fly", "l04wheres_the_dirt_from_aka_superspeed", "l05get_the_loop", "l06the_pipe" })
			race(l, l + "_avatar");
		// the full version's levels never load here: their rivals are valid files of no run
		CheckpointTimeStore none = new CheckpointTimeStore();
		none.add(0);
		for (String l : new String[] { "l07on_the_edge", "l08the_knot", "l09halfpipe", "l10edge_of_skies", "l11playground", "l12roof_of_glas", "l13crazy",
				"l14acht", "l15up_or_down", "l16the_pyramid", "l17simple_short", "l18jump" }) {
			File file = new File(RAW, l + "_avatar");
			file.delete();
			new EnemyPositionStore().writeToFile(file, none);
		}
	}

	/**
	 * One flat plate per code, with a balustrade on the left and, if right is 1, on the right; each
	 * lane is x, the top y, then the codes from the top down, the direction of the run.
	 */
	static void level(String resource, String name, int sizeX, int sizeY, int right, int[][] lanes) {
		Globals.LevelSizeX = sizeX;
		Globals.LevelSizeY = sizeY;
		Globals.LevelSizeZ = 3;
		Engine e = new Engine(true);
		e.level.LevelName = name;
		for (int[] lane : lanes) {
			for (int i = 2; i < lane.length; i++) {
				plate(e, lane[0], lane[1] - i + 2, right, lane[i]);
			}
		}
		e.level.tile.createRenderingBuffer();
		File file = new File(RAW, resource);
		file.delete();
		LoadSaveLevel.saveLevel(file, e);
	}

	static void plate(Engine e, int x, int y, int right, int action) {
		Segment s = new Segment(new SegmentContourFlat(0.5f, 1, 1, 0, 0, 0, 1, right), new SegmentShapeFlat(1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0),
				new SegmentHeightfield());
		s.shape.actionElement = action;
		s.setPositionLevelSpace(x, y, 0);
		e.level.tile.addSegment(s);
	}

	/** The engine drives the level without steering until the goal and keeps the run. */
	static void race(String level, String rival) {
		Engine e = new Engine(true);
		LoadSaveLevel.loadLevel(new File(RAW, level), e);
		e.resetStart();
		GlobalsMenu.inGameStartSequenceHenceNoIntegration = false;
		for (int frame = 0; frame < 5000 && !e.checkpointTimeStoreActual.finishReached; frame++) {
			e.playStep(0, false);
		}
		assertTrue(level + " not finished", e.checkpointTimeStoreActual.finishReached);
		File file = new File(RAW, rival);
		file.delete();
		e.enemyActualPositionStore.writeToFile(file, e.checkpointTimeStoreActual);
	}
}
