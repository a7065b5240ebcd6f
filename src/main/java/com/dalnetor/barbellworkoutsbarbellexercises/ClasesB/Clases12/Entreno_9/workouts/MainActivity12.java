/*
 * Configures one step of this sequence only through EjercicioActivity's constructor, adding no
 * fields or methods. It passes Pause_12 and Pause_13 in that order, plus the routine class and
 * DialogInfo class that every step here shares.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.Clase12ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.DialogInfoClase12Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity12 extends EjercicioActivity {

    public MainActivity12() {
        // Each gif name always travels with the same id string; barra_m1_8.gif gets the same one
        // in Pause_10 of Clases13. The trailing barra_m2_3 is the exercise string that
        // MainActivity13 and MainActivity14 pass as their own.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer12,
                R.string.barra_m1_8, R.string.Desc_barra_m1_8, "barra_m1_8.gif", "X7-hLipTyZY", 35,
                R.string.barra_m2_3, Pause_12.class, Pause_13.class,
                Clase12ActivityEntreno9.class, DialogInfoClase12Entreno9.class);
    }
}
