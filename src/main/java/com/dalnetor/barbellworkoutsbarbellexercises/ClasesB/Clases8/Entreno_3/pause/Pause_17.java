/*
 * Sets up the seventeenth pause screen by forwarding constant resources and neighbouring classes
 * to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Takes MainActivity16 and MainActivity17, in that order, following the Pause_N pattern.
 */
public class Pause_17 extends PausaActivity {

    /**
     * Apart from R.id.ejer17 and the classes, every argument equals Pause_11's and Pause_14's:
     * barra_m3_4 with its gif and literal, the integer 10 and the trailing barra_m3_20. Keep
     * ejer17 in step with the class number.
     */
    public Pause_17() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_08, R.id.ejer17,
                R.string.barra_m3_4, R.string.Desc_barra_m3_4, "barra_m3_4.gif", "QTMg2_gVyXU", 10,
                R.string.barra_m3_20, MainActivity16.class, MainActivity17.class,
                Clase8ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
