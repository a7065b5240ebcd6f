/*
 * Hands PausaActivity fixed arguments for the Entreno_12 step tied to ejer16, with MainActivity15
 * and MainActivity16 as its screen classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.Clase12ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.DialogInfoClase12Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_16 extends PausaActivity {

    /**
     * Shows barra_m6_7, index 5 in Clase12ActivityEntreno12, and keeps barra_m6_3, index 4, in the
     * second title slot, the same exercise Pause_15 shows in both slots.
     */
    public Pause_16() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer16,
                R.string.barra_m6_7, R.string.Desc_barra_m6_7, "barra_m6_7.gif", "6ziWZDfg4no", 60,
                R.string.barra_m6_3, MainActivity15.class, MainActivity16.class,
                Clase12ActivityEntreno12.class, DialogInfoClase12Entreno12.class);
    }
}
