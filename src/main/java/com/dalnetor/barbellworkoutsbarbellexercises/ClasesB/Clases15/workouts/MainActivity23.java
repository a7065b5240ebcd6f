/*
 * Sets up a Clases15 workout screen for barra_m3_15 by passing fixed values and its pause classes
 * to EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.ClaseB_15Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.DialogInfoClase15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity23 extends EjercicioActivity {

    public MainActivity23() {
        // Placed between Pause_23 and Pause_24 with R.id.ejer23. The trailing id stays barra_m3_15
        // because MainActivity24 uses the same exercise.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_15, R.id.ejer23,
                R.string.barra_m3_15, R.string.Desc_barra_m3_15, "barra_m3_15.gif", "2kt9o2PNYZ0", 35,
                R.string.barra_m3_15, Pause_23.class, Pause_24.class,
                ClaseB_15Activity.class, DialogInfoClase15.class);
    }
}
