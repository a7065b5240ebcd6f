/*
 * Declares exercise step 12 of Entreno_5, between Pause_12 and Pause_13, configured only by its
 * constructor arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.Clase12ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.DialogInfoClase12Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity12 extends EjercicioActivity {

    public MainActivity12() {
        // Worked case of an exercise change: the fourth argument is barra_m1_11, but the ninth is
        // barra_m8_1. That is the fourth argument of both Pause_13 and MainActivity13, which come
        // next.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer12,
                R.string.barra_m1_11, R.string.Desc_barra_m1_11, "barra_m1_11.gif", "QUvr8_RHHno", 35,
                R.string.barra_m8_1, Pause_12.class, Pause_13.class,
                Clase12ActivityEntreno5.class, DialogInfoClase12Entreno5.class);
    }
}
