package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.Clase8ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;
import com.dalnetor.barbellworkoutsbarbellexercises.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClaseB8Test {

    /** From the launcher, class 8's overview opens a session's intro screen, whose countdown starts step 1. */
    @Test
    public void overviewOpensAnIntroThatStartsStepOne() {
        Activity launcher = Robolectric.setupActivity(RutinasActivity.class);
        Intent intent = StartTest.open(launcher, "Class 8");
        Activity overview = Robolectric.buildActivity(ClaseB_8Activity.class, intent).setup().get();

        ListView entrenos = overview.findViewById(R.id.entrenos);
        assertEquals(overview.getString(R.string.dia2), entrenos.getItemAtPosition(1));
        entrenos.performItemClick(null, 1, 1);
        intent = shadowOf(overview).getNextStartedActivity();
        assertEquals(Clase8ActivityEntreno2.class.getName(), intent.getComponent().getClassName());

        Activity intro = Robolectric.buildActivity(Clase8ActivityEntreno2.class, intent).setup().get();
        intro.findViewById(R.id.continuar).performClick();
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(MainActivity1.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}
