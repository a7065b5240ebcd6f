/*
 * Builds the pause between workout screens 11 and 12 by supplying every setting to the
 * PausaActivity constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_1.Clase6ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_1.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_1.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * MainActivity11 passes this class in its second class slot and MainActivity12 in its first, which
 * links the three screens.
 */
public class Pause_12 extends PausaActivity {

    public Pause_12() {
        // The later string barra_m9_7 is MainActivity11's first string, while the first string
        // matches MainActivity12's; equal strings go with the int 60.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_06, R.id.ejer12,
                R.string.barra_m9_7, R.string.Desc_barra_m9_7, "barra_m9_7.gif", "SMvzBHcu_UI", 60,
                R.string.barra_m9_7, MainActivity11.class, MainActivity12.class,
                Clase6ActivityNivel_1.class, DialogInfoWeider.class);
    }
}
