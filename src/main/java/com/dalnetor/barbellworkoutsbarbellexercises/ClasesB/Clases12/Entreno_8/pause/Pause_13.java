/*
 * Configures the Entreno_8 pause where the routine moves from barra_m7_17 to barra_m6_1, between
 * MainActivity12 and MainActivity13. All behaviour comes from PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.Clase12ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.DialogInfoClase12Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Declares only a constructor.
 */
public class Pause_13 extends PausaActivity {

    /**
     * The first string slot holds barra_m6_1, the exercise of the following MainActivity13, and
     * the ninth holds barra_m7_17 from the preceding MainActivity12. The gif and short string
     * follow the first slot.
     */
    public Pause_13() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer13,
                R.string.barra_m6_1, R.string.Desc_barra_m6_1, "barra_m6_1.gif", "sZkBV9rtU_k", 60,
                R.string.barra_m7_17, MainActivity12.class, MainActivity13.class,
                Clase12ActivityEntreno8.class, DialogInfoClase12Entreno8.class);
    }
}
