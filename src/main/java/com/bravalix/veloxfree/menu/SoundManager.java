/*
 * Starts background music as soon as it is built, and lets callers pause, resume and release it.
 * The player and audio manager are static, so a second instance replaces them for every holder.
 */
package com.bravalix.veloxfree.menu;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.bravalix.veloxfree.R;

/**
 * SoundManager plays the background music - uses AUDIO STREAM MUSIC
 */

public class SoundManager {

	Context context;
	static MediaPlayer mediaPlayer;
	static AudioManager audioManager;

	public SoundManager(Context ctx) {
		context = ctx;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// MediaPlayer.create returns a prepared player, so start can follow without a separate
		// prepare call.
		mediaPlayer = MediaPlayer.create(context, R.raw.zikweb);
		// restart the music when it has finished
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mediaplayer) {
				mediaPlayer.start();
			}
		});
		// Looping is off; the completion listener restarts playback instead, so the track still
		// repeats.
		mediaPlayer.setLooping(false);
		mediaPlayer.start();

	}

	/**
	 * The field is not cleared after release, so pause and play should not be called once this has
	 * run.
	 */
	public void dispose() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}

	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	public void play() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

}
