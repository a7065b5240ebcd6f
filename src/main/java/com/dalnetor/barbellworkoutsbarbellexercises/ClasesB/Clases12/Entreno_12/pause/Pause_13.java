/*
 * Hands PausaActivity fixed arguments for the Entreno_12 step tied to ejer13, with MainActivity12
 * and MainActivity13 as its screen classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.Clase12ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.DialogInfoClase12Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_13 extends PausaActivity {

    /**
     * The first title moves to barra_m6_3, index 4 of Clase12ActivityEntreno12, while the second
     * keeps barra_m7_8 from the preceding entry, so the two slots differ here.
     */
    public Pause_13() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer13,
                R.string.barra_m6_3, R.string.Desc_barra_m6_3, "barra_m6_3.gif", "oqsJHWUQLtI", 60,
                R.string.barra_m7_8, MainActivity12.class, MainActivity13.class,
                Clase12ActivityEntreno12.class, DialogInfoClase12Entreno12.class);
    }
}
