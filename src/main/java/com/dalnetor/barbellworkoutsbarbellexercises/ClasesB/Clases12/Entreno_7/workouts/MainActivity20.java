/*
 * Configures one Entreno_7 exercise screen by passing fixed resources and neighbouring classes to
 * EjercicioActivity, which holds all the behaviour. The screen is numbered 20 and sits between
 * Pause_20 and Pause_21.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.Clase12ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.DialogInfoClase12Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Declares no fields or methods, so it shows only what the constructor arguments supply.
 */
public class MainActivity20 extends EjercicioActivity {

    /**
     * Passes barra_m3_10 in both the first and the ninth string slots. MainActivity3 to
     * MainActivity8 instead put the next screen's exercise in the ninth slot.
     */
    public MainActivity20() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer20,
                R.string.barra_m3_10, R.string.Desc_barra_m3_10, "barra_m3_10.gif", "E3_Kr-3FZwE", 35,
                R.string.barra_m3_10, Pause_20.class, Pause_21.class,
                Clase12ActivityEntreno7.class, DialogInfoClase12Entreno7.class);
    }
}
