/*
 * Provides an Entreno_9 rest screen whose behavior comes entirely from PausaActivity, driven by
 * the constants below.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.Clase13ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.DialogInfoClase13Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_15 extends PausaActivity {

    public Pause_15() {
        // The content arguments are the same as in Pause_14; only ejer15 and the pair
        // MainActivity14 and MainActivity15 move up by one. Inserting a step therefore means
        // shifting the id and both classes together.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer15,
                R.string.barra_m6_3, R.string.Desc_barra_m6_3, "barra_m6_3.gif", "oqsJHWUQLtI", 60,
                R.string.barra_m6_3, MainActivity14.class, MainActivity15.class,
                Clase13ActivityEntreno9.class, DialogInfoClase13Entreno9.class);
    }
}
