package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.Clase13ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.workouts.MainActivity1;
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
public class Clase13OverviewTest {

    /** The launcher's class 13 lists its sessions; a session's intro closes back to the list and starts step 1. */
    @Test
    public void overviewOpensASessionWhoseIntroReturnsOrStarts() {
        Activity launcher = Robolectric.setupActivity(RutinasActivity.class);
        Intent intent = StartTest.open(launcher, "Class 13");
        Activity overview = Robolectric.buildActivity(ClaseB_13Activity.class, intent).setup().get();
        ListView list = overview.findViewById(R.id.entrenos);
        assertEquals(19, list.getCount());
        list.performItemClick(null, 18, 18);
        intent = shadowOf(overview).getNextStartedActivity();
        assertEquals(Clase13ActivityEntreno19.class.getName(), intent.getComponent().getClassName());

        Activity intro = Robolectric.buildActivity(Clase13ActivityEntreno19.class, intent).setup().get();
        intro.findViewById(R.id.buttonClose).performClick();
        assertEquals(ClaseB_13Activity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        intro = Robolectric.buildActivity(Clase13ActivityEntreno19.class, intent).setup().get();
        intro.findViewById(R.id.continuar).performClick();
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(MainActivity1.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}
