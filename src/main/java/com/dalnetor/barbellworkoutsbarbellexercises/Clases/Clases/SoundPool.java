package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * The whistle that marks the end of a countdown. The sound is loaded on the first call and played
 * as soon as it is ready.
 */
public class SoundPool {

    private static android.media.SoundPool soundPool;
    private static int whistle;
    private static boolean loaded = false;

    /**
     * The first call only starts the load, and the listener plays the whistle once it is loaded.
     * Calls made while it is still loading play nothing.
     */
    public static void playWhistle(Context context) {
        if (soundPool == null) {
            soundPool = new android.media.SoundPool.Builder().build();
            soundPool.setOnLoadCompleteListener(new android.media.SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(android.media.SoundPool pool, int sampleId, int status) {
                    // Status 0 is a successful load. After a failed load, later calls stay silent.
                    loaded = status == 0;
                    pool.play(sampleId, 1, 1, 1, 0, 1);
                }
            });
            // Uses the application context because the pool is static and outlives any screen.
            whistle = soundPool.load(context.getApplicationContext(), R.raw.whistle, 1);
        } else if (loaded) {
            soundPool.play(whistle, 1, 1, 1, 0, 1);
        }
    }
}
