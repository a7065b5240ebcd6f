/*
 * An Entreno_18 exercise step built from constants passed to EjercicioActivity, linked to the
 * lower-numbered Pause_12 and the higher-numbered Pause_13.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.Clase13ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.DialogInfoClase13Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity12 extends EjercicioActivity {

    /**
     * Shows barra_m3_8 but passes barra_m3_18 as the ninth argument, which is the title Pause_13
     * then shows. Pause_13's own ninth argument is barra_m3_8, this screen's title.
     */
    public MainActivity12() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer12,
                R.string.barra_m3_8, R.string.Desc_barra_m3_8, "barra_m3_8.gif", "s9szaaMkMdY", 35,
                R.string.barra_m3_18, Pause_12.class, Pause_13.class,
                Clase13ActivityEntreno18.class, DialogInfoClase13Entreno18.class);
    }
}
