/*
 * Configures EjercicioActivity for slot ejer14 of the ClaseB_16Activity set with a single super
 * constructor call.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.ClaseB_16Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.DialogInfoClase16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity14 extends EjercicioActivity {

    public MainActivity14() {
        // Identical to MainActivity13 except for slot ejer14 and the pair Pause_14 and Pause_15.
        // Pause_15's exercise is barra_m3_6, which is consistent with the ninth argument.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_16, R.id.ejer14,
                R.string.barra_m3_6, R.string.Desc_barra_m3_6, "barra_m3_6.gif", "NIODZmelDQI", 35,
                R.string.barra_m3_6, Pause_14.class, Pause_15.class,
                ClaseB_16Activity.class, DialogInfoClase16.class);
    }
}
