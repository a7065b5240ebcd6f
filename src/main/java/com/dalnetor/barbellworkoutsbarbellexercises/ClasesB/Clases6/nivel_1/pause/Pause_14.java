/*
 * Sets up the pause between workout screens 13 and 14 by passing fixed values to the PausaActivity
 * constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_1.Clase6ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_1.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_1.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Referenced by MainActivity13 in its second class slot and by MainActivity14 in its first.
 */
public class Pause_14 extends PausaActivity {

    public Pause_14() {
        // Both strings are barra_m9_8, the first taken from MainActivity14 and the later from
        // MainActivity13, and the int is 60, as for the other pauses whose strings agree.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_06, R.id.ejer14,
                R.string.barra_m9_8, R.string.Desc_barra_m9_8, "barra_m9_8.gif", "ZKWJK4TNk4k", 60,
                R.string.barra_m9_8, MainActivity13.class, MainActivity14.class,
                Clase6ActivityNivel_1.class, DialogInfoWeider.class);
    }
}
