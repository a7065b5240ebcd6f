package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4;

import android.app.Activity;
import android.app.Dialog;

import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_1.Clase4ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.Clase4ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;
import com.dalnetor.barbellworkoutsbarbellexercises.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Clase4ChooserTest {

    /** The launcher's "Class 4" row shows the shared level chooser; each row opens its level, close dismisses it. */
    @Test
    public void classRowChoosesEachLevel() {
        Activity launcher = Robolectric.setupActivity(RutinasActivity.class);
        assertNull(StartTest.open(launcher, "Class 4"));
        Dialog chooser = ShadowDialog.getLatestDialog();
        int[] rows = {R.id.levelFacil, R.id.levelMedio, R.id.levelDificil};
        Class<?>[] levels = {Clase4ActivityNivel_1.class, Clase4ActivityNivel_2.class, Clase4ActivityNivel_3.class};
        for (int i = 0; i < rows.length; i++) {
            chooser.findViewById(rows[i]).performClick();
            assertEquals(levels[i].getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        }
        chooser.findViewById(R.id.buttonCerrar).performClick();
        assertFalse(chooser.isShowing());
    }
}
