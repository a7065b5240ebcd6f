/*
 * Sets up exercise screen twenty-three of the Entreno_4 set by passing fixed values to
 * EjercicioActivity. It is linked to Pause_23 and Pause_24, which keeps the
 * exercise-N-to-Pause_N-and-N+1 rule this far along the set.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.Clase13ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.DialogInfoClase13Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity23 extends EjercicioActivity {

    public MainActivity23() {
        // The barra_m6_8 resources fill both string slots, and the description and gif name are
        // built from the same key. R.id.ejer23 follows the class number, and 35 is the same count
        // every exercise class here passes.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer23,
                R.string.barra_m6_8, R.string.Desc_barra_m6_8, "barra_m6_8.gif", "w8tq3-9aLWc", 35,
                R.string.barra_m6_8, Pause_23.class, Pause_24.class,
                Clase13ActivityEntreno4.class, DialogInfoClase13Entreno4.class);
    }
}
