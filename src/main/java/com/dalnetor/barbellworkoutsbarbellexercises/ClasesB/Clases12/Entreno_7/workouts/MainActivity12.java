/*
 * Configures one Entreno_7 exercise screen through the EjercicioActivity constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.Clase12ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.DialogInfoClase12Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Pause_12 names this class as its second screen class and Pause_13 as its first.
 */
public class MainActivity12 extends EjercicioActivity {

    /**
     * Shows barra_m3_8 but passes barra_m3_3 as the ninth argument, which is the name
     * MainActivity13 and Pause_13's first name slot both use.
     */
    public MainActivity12() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer12,
                R.string.barra_m3_8, R.string.Desc_barra_m3_8, "barra_m3_8.gif", "s9szaaMkMdY", 35,
                R.string.barra_m3_3, Pause_12.class, Pause_13.class,
                Clase12ActivityEntreno7.class, DialogInfoClase12Entreno7.class);
    }
}
