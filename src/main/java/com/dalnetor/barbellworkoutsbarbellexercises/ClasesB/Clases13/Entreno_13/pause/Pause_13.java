/*
 * Configures one rest screen by passing fixed arguments to the PausaActivity constructor.
 * MainActivity12 names Pause_13 as its second class and MainActivity13 names it as its first.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.Clase13ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.DialogInfoClase13Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_13 extends PausaActivity {

    public Pause_13() {
        // The exercise strings, gif and literal are the same as MainActivity13's, with 60 where
        // exercise screens pass 35. The ninth argument is barra_m7_17, the set MainActivity12
        // shows, not this screen's own barra_m6_1.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer13,
                R.string.barra_m6_1, R.string.Desc_barra_m6_1, "barra_m6_1.gif", "sZkBV9rtU_k", 60,
                R.string.barra_m7_17, MainActivity12.class, MainActivity13.class,
                Clase13ActivityEntreno13.class, DialogInfoClase13Entreno13.class);
    }
}
