/*
 * Sets up Entreno_8 exercise screen 13, where the barra_m6_1 exercise begins. The configuration
 * goes to EjercicioActivity, with Pause_13 and Pause_14 as neighbours.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.Clase12ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.DialogInfoClase12Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Declares only a constructor.
 */
public class MainActivity13 extends EjercicioActivity {

    public MainActivity13() {
        // Uses barra_m6_1, the fifth entry of Clase12ActivityEntreno8's arrays, which is also the
        // first m6 entry. It passes the same value in the ninth slot, because MainActivity14
        // continues that exercise.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer13,
                R.string.barra_m6_1, R.string.Desc_barra_m6_1, "barra_m6_1.gif", "sZkBV9rtU_k", 35,
                R.string.barra_m6_1, Pause_13.class, Pause_14.class,
                Clase12ActivityEntreno8.class, DialogInfoClase12Entreno8.class);
    }
}
