/*
 * Loads the game's short sound effects into a SoundPool once at construction and plays them by
 * slot number. The slot number indexes soundIds, which holds the ID each load call returned.
 */
package com.bravalix.veloxfree.menu;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.bravalix.veloxfree.R;

public final class SoundPlayer {
    private SoundPool soundPool;
    /**
     * Slots with no sound loaded stay 0; indexes outside 0 to 29 throw
     * ArrayIndexOutOfBoundsException.
     */
    private int[] soundIds = new int[30];
    Context context;

    public SoundPlayer(Context c) {
        context = c;
        // At most three streams play at once, all on the music stream.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        soundIds[2] = soundPool.load(this.context, R.raw.snd_speed_up, 1);
        soundIds[3] = soundPool.load(this.context, R.raw.snd_speed_down, 1);
        soundIds[4] = soundPool.load(this.context, R.raw.snd_normal_control, 1);
        soundIds[5] = soundPool.load(this.context, R.raw.snd_reversed_control, 1);
        soundIds[6] = soundPool.load(this.context, R.raw.snd_gravity_normal, 1);
        soundIds[7] = soundPool.load(this.context, R.raw.snd_gravity_reverse, 1);
        soundIds[8] = soundPool.load(this.context, R.raw.snd_gravity_low, 1);
        soundIds[9] = soundPool.load(this.context, R.raw.snd_gravity_hi, 1);
        soundIds[11] = soundPool.load(this.context, R.raw.snd_bad_sight, 1);
        soundIds[20] = soundPool.load(this.context, R.raw.snd_beamed, 1);
        soundIds[21] = soundPool.load(this.context, R.raw.snd_ping1, 1);
        soundIds[22] = soundPool.load(this.context, R.raw.snd_ping2_delay, 1);
        soundIds[23] = soundPool.load(this.context, R.raw.snd_race_finished, 1);
    }

    public final void playPing() {
    	playSound(22);
    }

    public final void playSound(int id) {
        // Plays once at 60% volume on both channels, lowest priority, normal speed.
        soundPool.play(soundIds[id], 0.6f, 0.6f, 0, 0, 1);
    }
}
