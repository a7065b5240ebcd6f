/*
 * Configures a Clases14 rest screen entirely through the PausaActivity constructor, pointing at
 * the exercise screens numbered 15 and 16.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.DialogInfoClase14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_16 extends PausaActivity {

    public Pause_16() {
        // This screen presents barra_m9_1 while the later string slot holds barra_m8_1. That
        // differs from Pause_15, where both slots are barra_m8_1, so the two names mark a change
        // of exercise around this pause. The gif name and the string literal stay paired with
        // barra_m9_1.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_14, R.id.ejer16,
                R.string.barra_m9_1, R.string.Desc_barra_m9_1, "barra_m9_1.gif", "BcYNMC6P5To", 60,
                R.string.barra_m8_1, MainActivity15.class, MainActivity16.class,
                ClaseB_14Activity.class, DialogInfoClase14.class);
    }
}
