/*
 * Gives EjercicioActivity fixed arguments for the Entreno_11 exercise tied to ejer5, with Pause_5
 * and Pause_6 as its pause classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity5 extends EjercicioActivity {

    /**
     * Matches MainActivity4 except for the view id and pause pair. Pause_6, which names this class
     * as its first screen class, repeats its barra_m8_15 content with 60 instead of 35.
     */
    public MainActivity5() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer5,
                R.string.barra_m8_15, R.string.Desc_barra_m8_15, "barra_m8_15.gif", "rQ8Frwc9Yb8", 35,
                R.string.barra_m8_15, Pause_5.class, Pause_6.class,
                Clase12ActivityEntreno11.class, DialogInfoClase12Entreno11.class);
    }
}
