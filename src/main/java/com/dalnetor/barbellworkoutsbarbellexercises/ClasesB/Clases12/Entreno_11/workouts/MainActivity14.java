/*
 * Gives EjercicioActivity fixed arguments for the Entreno_11 exercise tied to ejer14, with
 * Pause_14 and Pause_15 as its pause classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity14 extends EjercicioActivity {

    /**
     * Uses barra_m9_6 in both title slots, with its matching description, gif and identifier. 35
     * is the integer every exercise screen here passes.
     */
    public MainActivity14() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer14,
                R.string.barra_m9_6, R.string.Desc_barra_m9_6, "barra_m9_6.gif", "r8hVOsK1aas", 35,
                R.string.barra_m9_6, Pause_14.class, Pause_15.class,
                Clase12ActivityEntreno11.class, DialogInfoClase12Entreno11.class);
    }
}
