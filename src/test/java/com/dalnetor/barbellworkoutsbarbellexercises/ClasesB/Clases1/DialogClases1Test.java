/*
 * Checks that the launcher's "Class 1" row shows a level chooser dialog instead of starting an
 * activity, and that each of the dialog's three level buttons starts its matching screen. The
 * dialog is read from Robolectric's record of the latest dialog. The started screens are read from
 * the launcher's shadow, which is where the test expects them.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1;

import android.app.Activity;
import android.app.Dialog;

import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_1.Clase1ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.Clase1ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;
import com.dalnetor.barbellworkoutsbarbellexercises.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogClases1Test {

    /** The launcher's "Class 1" row shows the shared chooser; each level opens its own screen. */
    @Test
    public void chooserOpensEachLevelAndStaysOpen() {
        Activity launcher = Robolectric.setupActivity(RutinasActivity.class);
        // A null result means the row started nothing and showed the dialog instead.
        assertNull(StartTest.open(launcher, "Class 1"));
        Dialog chooser = ShadowDialog.getLatestDialog();
        // levels and screens are parallel arrays: button i must start screens[i].
        int[] levels = {R.id.levelFacil, R.id.levelMedio, R.id.levelDificil};
        Class<?>[] screens = {Clase1ActivityNivel_1.class, Clase1ActivityNivel_2.class, Clase1ActivityNivel_3.class};
        for (int i = 0; i < levels.length; i++) {
            chooser.findViewById(levels[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
            // The same dialog object is clicked on every pass, so it has to stay showing after
            // each level starts.
            assertTrue(chooser.isShowing());
        }
    }
}
