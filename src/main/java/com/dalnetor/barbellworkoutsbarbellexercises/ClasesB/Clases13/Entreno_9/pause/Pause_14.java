/*
 * Declares the Entreno_9 rest screen for step 14, configured entirely through constants given to
 * PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.Clase13ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.DialogInfoClase13Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_14 extends PausaActivity {

    public Pause_14() {
        // All three string slots agree on barra_m6_3 here, and the view id ejer14 with
        // MainActivity13 and MainActivity14 keeps the N-1, N pairing.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer14,
                R.string.barra_m6_3, R.string.Desc_barra_m6_3, "barra_m6_3.gif", "oqsJHWUQLtI", 60,
                R.string.barra_m6_3, MainActivity13.class, MainActivity14.class,
                Clase13ActivityEntreno9.class, DialogInfoClase13Entreno9.class);
    }
}
