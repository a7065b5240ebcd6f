/*
 * Runs class 3's first level from the launcher through the chooser, the level screen and its
 * countdown. It then follows each screen that the previous one starts, until a screen starts
 * nothing more. On each pass it advances the main looper and rebuilds the newly started activity
 * from its intent, so that the new screen's own timers run on the next pass.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_1.Clase3ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;
import com.dalnetor.barbellworkoutsbarbellexercises.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Clase3WorkoutTest {

    /** From the launcher, class 3's first level runs through its countdown and 16 steps to the end. */
    @Test
    public void levelOneRunsFromTheStartToItsEnd() throws Exception {
        Activity launcher = Robolectric.setupActivity(RutinasActivity.class);
        assertNull(StartTest.open(launcher, "Class 3"));
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.levelFacil).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Clase3ActivityNivel_1.class.getName(), intent.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(Clase3ActivityNivel_1.class, intent).setup().get();
        screen.findViewById(R.id.continuar).performClick();
        // steps counts the activities built after the level screen; last holds the class name of
        // the most recent one.
        int steps = 0;
        String last = null;
        while (true) {
            // Each pass allows 100 simulated seconds for the current screen's timers; a screen
            // that starts nothing within that time ends the loop.
            ShadowLooper.idleMainLooper(100, TimeUnit.SECONDS);
            intent = shadowOf(screen).getNextStartedActivity();
            // When no intent follows the idle, the current screen is taken as the end of the run.
            if (intent == null) {
                break;
            }
            screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            last = intent.getComponent().getClassName();
            steps++;
        }
        assertEquals(Clase3ActivityNivel_1.class.getPackage().getName() + ".workouts.MainActivity16", last);
        // 31 screens are started in all, and the last is MainActivity16 in the level's workouts
        // package, so the run starts more screens than the 16 numbered steps.
        assertEquals(31, steps);
        // The final screen must show the end string in its timer view.
        assertEquals(screen.getString(R.string.end), ((TextView) screen.findViewById(R.id.timer)).getText().toString());
    }
}
