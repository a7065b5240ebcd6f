/*
 * Sets up the Entreno_8 rest screen between MainActivity15 and MainActivity16. It is the first
 * pause showing barra_m3_19, the exercise after barra_m3_21 in DialogInfoClase10Entreno8.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.Clase10ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.DialogInfoClase10Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_16 extends PausaActivity {

    /**
     * Arguments four to eight take the barra_m3_19 values, with their own gif and second string.
     * The ninth stays barra_m3_21, the exercise shown by the pauses before it.
     */
    public Pause_16() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer16,
                R.string.barra_m3_19, R.string.Desc_barra_m3_19, "barra_m3_19.gif", "y5LfrMt0UP0", 60,
                R.string.barra_m3_21, MainActivity15.class, MainActivity16.class,
                Clase10ActivityEntreno8.class, DialogInfoClase10Entreno8.class);
    }
}
