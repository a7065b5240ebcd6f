/*
 * Sets up a Clases15 rest screen for the barra_m3_21 exercise by passing fixed values to
 * PausaActivity and adding nothing else.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.ClaseB_15Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.DialogInfoClase15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_21 extends PausaActivity {

    public Pause_21() {
        // Skips a number on the left: MainActivity20 precedes and MainActivity21 follows. The
        // trailing barra_m3_21 string equals the exercise id MainActivity21 passes first, and
        // R.id.ejer21 matches the class number.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_15, R.id.ejer21,
                R.string.barra_m3_21, R.string.Desc_barra_m3_21, "barra_m3_21.gif", "c92QRrBHM30", 60,
                R.string.barra_m3_21, MainActivity20.class, MainActivity21.class,
                ClaseB_15Activity.class, DialogInfoClase15.class);
    }
}
