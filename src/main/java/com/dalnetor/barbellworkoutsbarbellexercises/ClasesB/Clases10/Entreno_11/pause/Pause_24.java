/*
 * Configures the pause screen numbered between MainActivity23 and MainActivity24 of Entreno_11 by
 * passing fixed resources to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.Clase10ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.DialogInfoClase10Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_24 extends PausaActivity {

    /**
     * Shows barra_m9_5, the last array entry ((24-1)/3 = 7), with the value 60; the trailing id is
     * the same exercise because MainActivity23 sits in the same block of three.
     */
    public Pause_24() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer24,
                R.string.barra_m9_5, R.string.Desc_barra_m9_5, "barra_m9_5.gif", "pSS4m5o-L2o", 60,
                R.string.barra_m9_5, MainActivity23.class, MainActivity24.class,
                Clase10ActivityEntreno11.class, DialogInfoClase10Entreno11.class);
    }
}
