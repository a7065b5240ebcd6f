/*
 * Sets up one rest screen of the Clases14 routine: it passes fixed resources and two neighbouring
 * exercise-screen classes to PausaActivity, which does all of the work.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.DialogInfoClase14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_13 extends PausaActivity {

    public Pause_13() {
        // The name, description and gif match what MainActivity13 passes. The 60 stands where the
        // exercise screens pass 35. barra_m7_1 is the exercise that MainActivity12 passes, and
        // MainActivity12 is handed before MainActivity13, so reordering the routine means editing
        // these values together.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_14, R.id.ejer13,
                R.string.barra_m8_1, R.string.Desc_barra_m8_1, "barra_m8_1.gif", "EM6dZSEsgFk", 60,
                R.string.barra_m7_1, MainActivity12.class, MainActivity13.class,
                ClaseB_14Activity.class, DialogInfoClase14.class);
    }
}
