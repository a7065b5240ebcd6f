/*
 * Defines the pause step between MainActivity12 and MainActivity13, inheriting all behaviour from
 * PausaActivity and supplying only constructor arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.Clase13ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.DialogInfoClase13Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_13 extends PausaActivity {

    public Pause_13() {
        // The first string and gif switch to barra_m9_3 to match MainActivity13. The later string
        // stays barra_m2_8, the first string MainActivity12 passes, so here the two string slots
        // differ.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer13,
                R.string.barra_m9_3, R.string.Desc_barra_m9_3, "barra_m9_3.gif", "Hh1lqhK6txM", 60,
                R.string.barra_m2_8, MainActivity12.class, MainActivity13.class,
                Clase13ActivityEntreno7.class, DialogInfoClase13Entreno7.class);
    }
}
