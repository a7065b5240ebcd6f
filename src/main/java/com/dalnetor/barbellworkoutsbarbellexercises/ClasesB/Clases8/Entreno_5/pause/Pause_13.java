/*
 * Defines the pause step of workout five that links MainActivity12 to MainActivity13, where the
 * exercise moves from barra_m8_1 to barra_m8_9. It only gives PausaActivity fixed values.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.Clase8ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.DialogInfoClases8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_13 extends PausaActivity {

    public Pause_13() {
        // Shows barra_m8_9 data but passes barra_m8_1 as the final string id, and passes 90
        // instead of the 60 used by Pause_14. Pause_5 shows the same pairing at the earlier change
        // of exercise.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_06, R.id.ejer13,
                R.string.barra_m8_9, R.string.Desc_barra_m8_9, "barra_m8_9.gif", "psuFzZ1UwhE", 90,
                R.string.barra_m8_1, MainActivity12.class, MainActivity13.class,
                Clase8ActivityEntreno5.class, DialogInfoClases8.class);
    }
}
