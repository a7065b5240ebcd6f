/*
 * Builds the highest-numbered pause of this level, between workout screens 15 and 16, from
 * PausaActivity constructor arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_1.Clase6ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_1.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_1.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * MainActivity16 names this as its only pause link, passing null in the other class slot.
 */
public class Pause_16 extends PausaActivity {

    public Pause_16() {
        // Uses barra_m9_8 for both strings and 60 for the int; the view id ejer16 matches the
        // workout screen numbered 16.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_06, R.id.ejer16,
                R.string.barra_m9_8, R.string.Desc_barra_m9_8, "barra_m9_8.gif", "ZKWJK4TNk4k", 60,
                R.string.barra_m9_8, MainActivity15.class, MainActivity16.class,
                Clase6ActivityNivel_1.class, DialogInfoWeider.class);
    }
}
