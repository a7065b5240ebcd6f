/*
 * Defines the pause step of workout five that links MainActivity7 to MainActivity8. It gives
 * PausaActivity fixed barra_m9_4 values and shares view id ejer8 with MainActivity8.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.Clase8ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.DialogInfoClases8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_8 extends PausaActivity {

    public Pause_8() {
        // Repeats Pause_7 with each number raised by one. All three string ids are barra_m9_4 and
        // the value is 60; the linked classes are listed lower number first.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_06, R.id.ejer8,
                R.string.barra_m9_4, R.string.Desc_barra_m9_4, "barra_m9_4.gif", "qIvyeeHmMRQ", 60,
                R.string.barra_m9_4, MainActivity7.class, MainActivity8.class,
                Clase8ActivityEntreno5.class, DialogInfoClases8.class);
    }
}
