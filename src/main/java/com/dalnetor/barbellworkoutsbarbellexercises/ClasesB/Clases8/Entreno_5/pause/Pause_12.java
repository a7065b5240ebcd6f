/*
 * Defines the pause step of workout five that links MainActivity11 to MainActivity12. It forwards
 * fixed values to PausaActivity and shares view id ejer12 with MainActivity12.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.Clase8ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.DialogInfoClases8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_12 extends PausaActivity {

    public Pause_12() {
        // Repeats Pause_11 with every number raised by one. All three string ids are barra_m8_1,
        // the value is 60, and Clase8ActivityEntreno5 with DialogInfoClases8 stay the same across
        // the chain.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_06, R.id.ejer12,
                R.string.barra_m8_1, R.string.Desc_barra_m8_1, "barra_m8_1.gif", "EM6dZSEsgFk", 60,
                R.string.barra_m8_1, MainActivity11.class, MainActivity12.class,
                Clase8ActivityEntreno5.class, DialogInfoClases8.class);
    }
}
