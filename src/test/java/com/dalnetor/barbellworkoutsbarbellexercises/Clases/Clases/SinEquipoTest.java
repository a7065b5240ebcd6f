/*
 * Robolectric tests for classes done without equipment: one follows a class from the routines list
 * through its level screen's countdown into the first step and checks which markers that step
 * shows, the other checks that a stretching step's info button opens no dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.Clase7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.workouts.MainActivity1;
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
public class SinEquipoTest {

    /** The launcher's row opens the class's level screen, whose countdown starts step 1 with the set's markers only. */
    @Test
    public void aClassWithoutEquipmentStartsFromTheLauncherShowingItsTenSteps() throws Exception {
        Activity launcher = Robolectric.setupActivity(RutinasActivity.class);
        Intent intent = StartTest.open(launcher, "No equipment 7");
        assertEquals(Clase7Activity.class.getName(), intent.getComponent().getClassName());

        Activity level = Robolectric.buildActivity(Clase7Activity.class, intent).setup().get();
        level.findViewById(R.id.continuar).performClick();
        // Eleven seconds of main-looper time let the level screen's countdown run out, so it has
        // started the first step by the next line.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        intent = shadowOf(level).getNextStartedActivity();
        assertEquals(MainActivity1.class.getName(), intent.getComponent().getClassName());

        // Building the step from the recorded intent passes along whatever extras the level screen
        // put on it.
        Activity step = Robolectric.buildActivity(MainActivity1.class, intent).setup().get();
        // A visible ejer10 and a hidden ejer11 are what the test takes as the class having ten
        // steps, no more.
        assertEquals(View.VISIBLE, step.findViewById(R.id.ejer10).getVisibility());
        assertEquals(View.GONE, step.findViewById(R.id.ejer11).getVisibility());
    }

    /** The stretching class has no info dialog: its info button does nothing, as in its step files. */
    @Test
    public void theStretchingClassInfoButtonOpensNothing() {
        Activity step = Robolectric.setupActivity(
                com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.workouts.MainActivity1.class);
        step.findViewById(R.id.buttonInfoClases).performClick();
        // Robolectric resets the latest dialog between tests, so null here means the click showed
        // none.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
