/*
 * Configures the Clases14 exercise screen numbered 9 by passing EjercicioActivity its resources
 * and pause classes 9 and 10.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.DialogInfoClase14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity9 extends EjercicioActivity {

    public MainActivity9() {
        // The screen shows barra_m6_3, but the later slot is barra_m7_1, the exercise
        // MainActivity10 passes. Pause_9 is passed before Pause_10, whatever order the imports
        // list them in.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_14, R.id.ejer9,
                R.string.barra_m6_3, R.string.Desc_barra_m6_3, "barra_m6_3.gif", "oqsJHWUQLtI", 35,
                R.string.barra_m7_1, Pause_9.class, Pause_10.class,
                ClaseB_14Activity.class, DialogInfoClase14.class);
    }
}
