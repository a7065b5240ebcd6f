/*
 * Defines the pause step of workout five that links MainActivity6 to MainActivity7. It only
 * forwards fixed barra_m9_4 values to PausaActivity and uses view id ejer7.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.Clase8ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.DialogInfoClases8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_7 extends PausaActivity {

    public Pause_7() {
        // Equals Pause_6 except for the view id and the linked classes, shifted up by one. The
        // value stays 60, and Clase8ActivityEntreno5 and DialogInfoClases8 are passed in the same
        // trailing order.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_06, R.id.ejer7,
                R.string.barra_m9_4, R.string.Desc_barra_m9_4, "barra_m9_4.gif", "qIvyeeHmMRQ", 60,
                R.string.barra_m9_4, MainActivity6.class, MainActivity7.class,
                Clase8ActivityEntreno5.class, DialogInfoClases8.class);
    }
}
