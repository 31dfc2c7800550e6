/*
 * Restarts the static MusicPlayer.mediaPlayer whenever playback ends, looping the track because
 * that player has built-in looping off.
 */
package com.bravalix.veloxfree.menu;

import android.media.MediaPlayer;

final class MusicLoopListener implements MediaPlayer.OnCompletionListener {
	final MusicPlayer musicPlayer;

	MusicLoopListener(MusicPlayer musicPlayer) {
		this.musicPlayer = musicPlayer;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		// loop manually instead
		MusicPlayer.mediaPlayer.start();
	}
}
