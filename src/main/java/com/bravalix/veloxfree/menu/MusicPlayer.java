/*
 * Starts the menu music as soon as it is constructed and keeps the player in static fields shared
 * with MusicLoopListener and releaseMusic. Each new instance replaces the static player, so only
 * the latest one can be released.
 */
package com.bravalix.veloxfree.menu;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.bravalix.veloxfree.R;

public final class MusicPlayer {
    static MediaPlayer mediaPlayer;
    static AudioManager audioManager;
    Context context;

    public MusicPlayer(Context context) {
        this.context = context;
        audioManager = (AudioManager) this.context
                .getSystemService(android.content.Context.AUDIO_SERVICE);
        ((Activity) this.context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mediaPlayer = MediaPlayer.create(this.context, R.raw.zikweb);
        mediaPlayer.setOnCompletionListener(new MusicLoopListener(this));
        mediaPlayer.setLooping(false);
        mediaPlayer.start();
    }

    public static void releaseMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
