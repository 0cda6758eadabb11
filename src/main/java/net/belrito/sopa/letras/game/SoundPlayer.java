/*
 * Plays short sounds through one shared SoundPool. loadSounds fills the pool and must run before
 * playSound for anything to be heard. playSound looks up the pool's sound id for a raw resource.
 */
package net.belrito.sopa.letras.game;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.belrito.wordsearch.korean.R;

public class SoundPlayer {

    private static SoundPool soundPool;
    /** Sound ids in the pool by raw resource id. */
    private static final SparseIntArray sounds = new SparseIntArray();

    public static void loadSounds(Context context) {
        soundPool = new SoundPool.Builder().setMaxStreams(2).build();
        sounds.put(R.raw.click, soundPool.load(context, R.raw.click, 1));
    }

    /** Does nothing before loadSounds. */
    public static void playSound(Context context, int resId) {
        int soundId = sounds.get(resId);
        // SparseIntArray returns 0 for a missing key, so a resource that was never loaded is
        // skipped, and soundPool is never touched before loadSounds.
        if (soundId != 0) soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
    }
}
