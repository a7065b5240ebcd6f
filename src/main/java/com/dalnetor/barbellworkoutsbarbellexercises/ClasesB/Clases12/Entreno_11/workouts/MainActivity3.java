/*
 * Gives EjercicioActivity fixed arguments for the Entreno_11 exercise tied to ejer3, with Pause_3
 * and Pause_4 as its pause classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity3 extends EjercicioActivity {

    /**
     * Shows barra_m8_1 but puts barra_m8_15, the exercise MainActivity4 shows, in the second title
     * slot. The description, gif and identifier follow barra_m8_1.
     */
    public MainActivity3() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer3,
                R.string.barra_m8_1, R.string.Desc_barra_m8_1, "barra_m8_1.gif", "EM6dZSEsgFk", 35,
                R.string.barra_m8_15, Pause_3.class, Pause_4.class,
                Clase12ActivityEntreno11.class, DialogInfoClase12Entreno11.class);
    }
}
