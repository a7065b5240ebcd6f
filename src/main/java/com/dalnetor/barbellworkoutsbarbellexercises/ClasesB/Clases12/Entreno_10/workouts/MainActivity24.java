/*
 * Sets up the exercise screen that closes the Entreno_10 chain. It fixes only constructor
 * arguments for EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.Clase12ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.DialogInfoClase12Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity24 extends EjercicioActivity {

    public MainActivity24() {
        // Passes 0 in the second title slot and null as the second class, where every other
        // exercise class here passes a string id and a pause class. Pause_24 is its only link,
        // which makes it the tail of the chain.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer24,
                R.string.barra_m3_25, R.string.Desc_barra_m3_25, "barra_m3_25.gif", "iRocVAoL8Ho", 35,
                0, Pause_24.class, null,
                Clase12ActivityEntreno10.class, DialogInfoClase12Entreno10.class);
    }
}
