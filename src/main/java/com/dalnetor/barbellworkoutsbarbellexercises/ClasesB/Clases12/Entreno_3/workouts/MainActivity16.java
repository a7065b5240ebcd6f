/*
 * Sets up the Entreno_3 exercise screen numbered 16, which shows barra_m3_19, entirely through
 * EjercicioActivity constructor arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.Clase12ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.DialogInfoClase12Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity16 extends EjercicioActivity {

    public MainActivity16() {
        // Names Pause_16 first and Pause_17 second. The fourth and ninth slots agree on
        // barra_m3_19, and the gif name is built from the same string name.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer16,
                R.string.barra_m3_19, R.string.Desc_barra_m3_19, "barra_m3_19.gif", "y5LfrMt0UP0", 35,
                R.string.barra_m3_19, Pause_16.class, Pause_17.class,
                Clase12ActivityEntreno3.class, DialogInfoClase12Entreno3.class);
    }
}
