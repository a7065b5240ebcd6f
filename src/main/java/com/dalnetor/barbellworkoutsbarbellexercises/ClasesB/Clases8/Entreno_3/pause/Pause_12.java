/*
 * Supplies PausaActivity the fixed arguments for the twelfth pause screen; all logic lives in the
 * superclass, so editing this file only changes data.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Links MainActivity11 and MainActivity12, in that order, like every Pause_N in this package.
 */
public class Pause_12 extends PausaActivity {

    /**
     * Repeats MainActivity12's barra_m3_10 resources and gif; the barra_m3_4 after the integer 10
     * is MainActivity11's exercise, so renaming the exercise in either screen must be copied here.
     */
    public Pause_12() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_08, R.id.ejer12,
                R.string.barra_m3_10, R.string.Desc_barra_m3_10, "barra_m3_10.gif", "E3_Kr-3FZwE", 10,
                R.string.barra_m3_4, MainActivity11.class, MainActivity12.class,
                Clase8ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
