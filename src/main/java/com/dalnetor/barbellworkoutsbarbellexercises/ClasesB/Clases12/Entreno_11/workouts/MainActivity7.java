/*
 * Gives EjercicioActivity fixed arguments for the Entreno_11 exercise tied to ejer7, with Pause_7
 * and Pause_8 as its pause classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity7 extends EjercicioActivity {

    /**
     * Uses barra_m8_5 in both title slots with its description, gif and identifier. This is the
     * same exercise data Pause_7 passes, apart from the integer and the second title.
     */
    public MainActivity7() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer7,
                R.string.barra_m8_5, R.string.Desc_barra_m8_5, "barra_m8_5.gif", "1mcKbZd7SlA", 35,
                R.string.barra_m8_5, Pause_7.class, Pause_8.class,
                Clase12ActivityEntreno11.class, DialogInfoClase12Entreno11.class);
    }
}
