/*
 * Wraps one TextToSpeech engine: init builds it and its listener marks it ready, and initQueue
 * adds text after whatever is still being spoken.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks the workout's cues. Text queued before the engine is ready is not spoken.
 */
public class TTSManager {

    private TextToSpeech mTts = null;
    private boolean isLoaded = false;

    public void init(Context context) {
        // A repeat init shuts the old engine down and clears the flag until the new one answers.
        if (mTts != null) {
            mTts.shutdown();
            isLoaded = false;
        }
        mTts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // On failure isLoaded stays false, so every later cue is dropped; on success the
                // device's default locale is set first.
                if (status == TextToSpeech.SUCCESS) {
                    mTts.setLanguage(Locale.getDefault());
                    isLoaded = true;
                }
            }
        });
    }

    public void initQueue(String text) {
        if (isLoaded) {
            mTts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        }
    }
}
