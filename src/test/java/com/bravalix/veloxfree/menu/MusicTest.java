/*
 * Checks that the game's music depends on the player's answer at start: after "No" there is no
 * sound manager, even across a pause and resume. After "Yes", SoundManager's player plays the
 * zikweb track, restarts once it ends, is ended on pause and plays again on resume.
 */
package com.bravalix.veloxfree.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bravalix.veloxfree.R;
import com.bravalix.veloxfree.VeloxFree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
	@Test
	public void musicPlaysOnlyAfterYesLoopsAndFollowsPauseAndResume() {
		Phone phone = Phone.start();
		phone.tap("No");
		assertNull(VeloxFree.sm);
		phone.controller.pause().resume();
		assertNull(VeloxFree.sm);

		// A second start is needed because the answer is given only once, on the dialog that each
		// start shows.
		phone = Phone.start();
		phone.tap("Yes");
		assertTrue(VeloxFree.useMusic);
		ShadowMediaPlayer player = shadowOf(SoundManager.mediaPlayer);
		assertEquals(R.raw.zikweb, player.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS); // the tone lasts one second
		assertEquals("played again", ShadowMediaPlayer.State.STARTED, player.getState());

		phone.controller.pause();
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
		phone.controller.resume();
		// The field is read again here because pausing ended the old player, so resume must have
		// set up a started one.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(SoundManager.mediaPlayer).getState());
		assertEquals(R.raw.zikweb, shadowOf(SoundManager.mediaPlayer).getSourceResId());
	}
}
