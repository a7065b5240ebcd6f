/*
 * Gives EjercicioActivity fixed arguments for the Entreno_11 exercise tied to ejer12, with
 * Pause_12 and Pause_13 as its pause classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity12 extends EjercicioActivity {

    /**
     * The exercise shown is still barra_m8_8, but the second title slot holds barra_m9_6, the
     * title MainActivity14 shows, so the two string slots differ here.
     */
    public MainActivity12() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer12,
                R.string.barra_m8_8, R.string.Desc_barra_m8_8, "barra_m8_8.gif", "ZtCjsJIunA4", 35,
                R.string.barra_m9_6, Pause_12.class, Pause_13.class,
                Clase12ActivityEntreno11.class, DialogInfoClase12Entreno11.class);
    }
}
