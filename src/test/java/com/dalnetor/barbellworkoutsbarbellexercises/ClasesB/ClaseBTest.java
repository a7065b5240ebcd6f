/*
 * Checks, under Robolectric, the classes that the launcher opens into an overview list of
 * sessions. The first test follows each class row to the activity its intent names and builds that
 * activity with the same intent. It then compares the list's row count and the screen each row
 * starts against a table of expected values. The second test presses one intro screen's two
 * buttons, advancing the main looper's clock so that the countdown can fire.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.ClaseB_10Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.Clase10ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts.MainActivity1;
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
public class ClaseBTest {

    /** The rows of the classes with sessions open their overviews, whose row N opens session N's intro screen. */
    @Test
    public void overviewRowsOpenTheirSessions() throws Exception {
        Activity launcher = Robolectric.setupActivity(RutinasActivity.class);
        String[] clases = {"8", "9", "10", "11", "12", "13"};
        // This array is parallel to clases, so index c gives the expected session count for class
        // clases[c]; for example, "10" at index 2 expects 19 rows.
        int[] sesiones = {7, 14, 19, 5, 14, 19};
        for (int c = 0; c < clases.length; c++) {
            String clase = clases[c];
            Intent intent = StartTest.open(launcher, "Class " + clase);
            // The overview class is resolved by name from the intent because each class row opens
            // a different activity, and building it with that same intent passes on whatever
            // extras the launcher set.
            Activity overview = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            ListView entrenos = overview.findViewById(R.id.entrenos);
            assertEquals(sesiones[c], entrenos.getCount());
            for (int i = 0; i < entrenos.getCount(); i++) {
                // Passing a null view, with the id equal to the position, calls the list's
                // item-click listener without needing any laid-out row.
                entrenos.performItemClick(null, i, i);
                // The expected name is built from the 1-based session number; for class "10" at i
                // = 18 it is ...Clases10.Entreno_19.Clase10ActivityEntreno19.
                // getNextStartedActivity removes the intent it returns, so each check sees only
                // the click just made.
                assertEquals("com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases" + clase + ".Entreno_" + (i + 1)
                                + ".Clase" + clase + "ActivityEntreno" + (i + 1),
                        shadowOf(overview).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    /** An intro screen's close returns to its overview; its countdown starts the session's first step. */
    @Test
    public void introClosesToItsOverviewAndStartsStepOne() {
        Activity intro = Robolectric.setupActivity(Clase10ActivityEntreno19.class);
        intro.findViewById(R.id.buttonClose).performClick();
        assertEquals(ClaseB_10Activity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // A fresh intro is used so that the countdown check starts from a screen that was never
        // closed.
        intro = Robolectric.setupActivity(Clase10ActivityEntreno19.class);
        intro.findViewById(R.id.continuar).performClick();
        // The paused main looper is advanced by 11 simulated seconds, which runs any delayed work
        // posted within that window. The countdown therefore has to start MainActivity1 within
        // that time.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(MainActivity1.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}
