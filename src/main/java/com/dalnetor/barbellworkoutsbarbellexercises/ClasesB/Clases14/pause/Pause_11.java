/*
 * Declares a Clases14 rest screen configured only through the PausaActivity constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.DialogInfoClase14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_11 extends PausaActivity {

    public Pause_11() {
        // Matches Pause_10 of this package except for three things: ejer11, the pair
        // MainActivity10 and MainActivity11, and the ninth argument, which here is barra_m7_1 like
        // the fourth.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_14, R.id.ejer11,
                R.string.barra_m7_1, R.string.Desc_barra_m7_1, "barra_m7_1.gif", "mpffm4_mJKE", 60,
                R.string.barra_m7_1, MainActivity10.class, MainActivity11.class,
                ClaseB_14Activity.class, DialogInfoClase14.class);
    }
}
