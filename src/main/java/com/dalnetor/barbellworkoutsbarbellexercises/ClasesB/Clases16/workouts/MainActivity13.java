/*
 * Supplies EjercicioActivity with resources, exercise data and the Pause_13 and Pause_14
 * references for slot ejer13 of the ClaseB_16Activity set.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.ClaseB_16Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.DialogInfoClase16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity13 extends EjercicioActivity {

    public MainActivity13() {
        // This is the first barra_m3_6 workout. Its name, description, gif and "NIODZmelDQI" match
        // Pause_13 and Pause_14, and the ninth argument repeats barra_m3_6 because Pause_14 keeps
        // that exercise.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_16, R.id.ejer13,
                R.string.barra_m3_6, R.string.Desc_barra_m3_6, "barra_m3_6.gif", "NIODZmelDQI", 35,
                R.string.barra_m3_6, Pause_13.class, Pause_14.class,
                ClaseB_16Activity.class, DialogInfoClase16.class);
    }
}
