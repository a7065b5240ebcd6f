/*
 * Configures one Entreno_7 exercise screen by passing constants to EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.Clase12ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.DialogInfoClase12Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Pause_14 names this class as its second screen class and Pause_15 as its first.
 */
public class MainActivity14 extends EjercicioActivity {

    /**
     * Identical to MainActivity13 except the view id ejer14 and the pause classes; the ninth
     * barra_m3_3 matches Pause_15's first name slot.
     */
    public MainActivity14() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer14,
                R.string.barra_m3_3, R.string.Desc_barra_m3_3, "barra_m3_3.gif", "p7xAbiCStyE", 35,
                R.string.barra_m3_3, Pause_14.class, Pause_15.class,
                Clase12ActivityEntreno7.class, DialogInfoClase12Entreno7.class);
    }
}
