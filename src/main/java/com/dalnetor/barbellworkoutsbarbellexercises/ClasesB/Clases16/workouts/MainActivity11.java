/*
 * Hands EjercicioActivity the configuration for slot ejer11 of the ClaseB_16Activity set,
 * referencing Pause_11 and Pause_12.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.ClaseB_16Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.DialogInfoClase16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity11 extends EjercicioActivity {

    public MainActivity11() {
        // The strings are the same as MainActivity10's, with slot ejer11 and the pair Pause_11 and
        // Pause_12. The layout, drawable, ClaseB_16Activity and DialogInfoClase16 arguments are
        // shared with the pause classes of this set.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_16, R.id.ejer11,
                R.string.barra_m7_1, R.string.Desc_barra_m7_1, "barra_m7_1.gif", "mpffm4_mJKE", 35,
                R.string.barra_m7_1, Pause_11.class, Pause_12.class,
                ClaseB_16Activity.class, DialogInfoClase16.class);
    }
}
