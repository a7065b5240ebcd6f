/*
 * Sets up a rest screen of the Entreno_11 chain, configured entirely through the PausaActivity
 * constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_5 extends PausaActivity {

    public Pause_5() {
        // Sits between MainActivity4 and MainActivity5. Both slots hold barra_m8_15 with
        // rQ8Frwc9Yb8, matching index 1 of Clase12ActivityEntreno11. It differs from Pause_4 only
        // in view id, second title and neighbours.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer5,
                R.string.barra_m8_15, R.string.Desc_barra_m8_15, "barra_m8_15.gif", "rQ8Frwc9Yb8", 60,
                R.string.barra_m8_15, MainActivity4.class, MainActivity5.class,
                Clase12ActivityEntreno11.class, DialogInfoClase12Entreno11.class);
    }
}
