/*
 * Robolectric tests of the timed step and pause screens: pausing freezes the count and continuing
 * resumes it, repeated continue clicks start the next screen once, leaving from the close dialog
 * starts another screen and finishes this one, and with the voice off nothing is spoken. Time
 * moves only when idle advances the main looper.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.Clase3ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkoutStepsTest {

    private static void idle(int seconds) {
        // Runs every main-looper task due within that many seconds of simulated time, which is how
        // the screens' counts advance here.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    private static String timer(Activity activity) {
        return ((TextView) activity.findViewById(R.id.timer)).getText().toString();
    }

    /** Pause stops the count where it was; continue counts on from there to the next screen. */
    private static void pauseAndContinue(Activity screen, int seconds, Class<?> next) {
        // Worked for 35: 5 counted before the pause, none during its 70, then 28 after continue
        // make 33, not yet done; 3 more make 36, past 35. So the count must end after seconds-2
        // and by seconds+1 counted seconds.
        idle(5);
        String left = timer(screen);
        screen.findViewById(R.id.pausa).performClick();
        idle(seconds * 2);
        assertEquals(left, timer(screen));
        // getNextStartedActivity also removes the intent it returns, so each later check sees only
        // new starts.
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.continuar).performClick();
        idle(seconds - 7);
        assertNull(shadowOf(screen).getNextStartedActivity());
        idle(3);
        assertEquals(next.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pauseStopsTheCountAndContinueResumesFromWhatWasLeft() {
        // MainActivity1 and Pause_2 here are the imported ClasesB level-2 screens, counting 35 and
        // 10 seconds.
        pauseAndContinue(Robolectric.setupActivity(MainActivity1.class), 35, Pause_2.class);
        pauseAndContinue(Robolectric.setupActivity(Pause_2.class), 10,
                com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts.MainActivity2.class);
        Activity level = Robolectric.setupActivity(Clase3ActivityNivel_3.class);
        // A level screen gets continue clicked once first, as SinEquipoTest also does before its
        // countdown runs.
        level.findViewById(R.id.continuar).performClick();
        pauseAndContinue(level, 10,
                com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.workouts.MainActivity1.class);
    }

    /** Continue while the count runs, and pause then continue within a tick, open the next screen once. */
    @Test
    public void continueWhileCountingOpensTheNextScreenOnce() {
        Class<?>[] steps = {MainActivity1.class,
                com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause.Pause_11.class,
                com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause.Pause_24.class};
        for (Class<?> step : steps) {
            Activity screen = Robolectric.setupActivity(step.asSubclass(Activity.class));
            idle(1);
            // Continue while already counting, then pause and continue again within one tick; 80
            // seconds outlasts each of these counts.
            screen.findViewById(R.id.continuar).performClick();
            screen.findViewById(R.id.pausa).performClick();
            screen.findViewById(R.id.continuar).performClick();
            idle(80);
            assertNotNull(shadowOf(screen).getNextStartedActivity());
            // A second null read proves only one intent was recorded, so the repeated continue
            // clicks did not start the next screen twice.
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    /** Leaving from the close dialog opens the set's screen and closes this one. */
    @Test
    public void leavingFromTheCloseDialogClosesTheScreen() {
        Class<?>[] steps = {MainActivity1.class,
                com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts.MainActivity20.class,
                com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.workouts.MainActivity23.class};
        for (Class<?> step : steps) {
            Activity screen = Robolectric.setupActivity(step.asSubclass(Activity.class));
            screen.findViewById(R.id.buttonClose).performClick();
            // buttonSalir lives in the dialog buttonClose opened, so it is looked up there and not
            // in the screen.
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonSalir).performClick();
            assertNotNull(shadowOf(screen).getNextStartedActivity());
            assertTrue(screen.isFinishing());
        }
    }

    /** With the voice off nothing is said, also when a count is paused and continued. */
    @Test
    public void voiceOffSaysNothing() {
        // Any activity serves as context since the default preferences are app-wide; commit writes
        // before the screens below read voz.
        PreferenceManager.getDefaultSharedPreferences(Robolectric.setupActivity(Pause_2.class))
                .edit().putBoolean("voz", false).commit();
        Class<?>[] steps = {MainActivity1.class,
                com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause.Pause_11.class,
                com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.pause.Pause_21.class};
        for (Class<?> step : steps) {
            Activity screen = Robolectric.setupActivity(step.asSubclass(Activity.class));
            // The last TextToSpeech instance is the one this screen's setup created; the test
            // calls its init listener itself to report the engine ready, so silence cannot come
            // from an engine that never started.
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            screen.findViewById(R.id.pausa).performClick();
            screen.findViewById(R.id.continuar).performClick();
            idle(80);
            assertNotNull(shadowOf(screen).getNextStartedActivity());
            assertTrue(shadowOf(tts).getSpokenTextList().isEmpty());
        }
    }
}
