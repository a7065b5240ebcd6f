/*
 * Ends the Entreno_14 exercise chain: the m1_8 exercise with the ejer24 id and 35, with Pause_24
 * as its only link.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.Clase12ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.DialogInfoClase12Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity24 extends EjercicioActivity {

    /**
     * null in the second link slot marks the end of the chain, mirroring the null at the start in
     * MainActivity1. The ninth argument is 0 because no screen follows, and Android never gives a
     * resource a 0 ID.
     */
    public MainActivity24() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer24,
                R.string.barra_m1_8, R.string.Desc_barra_m1_8, "barra_m1_8.gif", "X7-hLipTyZY", 35,
                0, Pause_24.class, null,
                Clase12ActivityEntreno14.class, DialogInfoClase12Entreno14.class);
    }
}
