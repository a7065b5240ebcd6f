/*
 * Declares the pause screen for MainActivity13 purely through the PausaActivity constructor
 * arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Pairs MainActivity12 and MainActivity13; R.id.ejer13 follows the class number, just as ejer10
 * does in Pause_10.
 */
public class Pause_13 extends PausaActivity {

    /**
     * Uses barra_m3_20 with the same gif and literal as MainActivity13 and passes 70 instead of
     * the 10 used by Pause_12 and Pause_14; barra_m3_10 is MainActivity12's exercise.
     */
    public Pause_13() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_08, R.id.ejer13,
                R.string.barra_m3_20, R.string.Desc_barra_m3_20, "barra_m3_20.gif", "1FDYUAsPMV8", 70,
                R.string.barra_m3_10, MainActivity12.class, MainActivity13.class,
                Clase8ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
