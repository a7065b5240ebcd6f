/*
 * Pause screen for the Entreno_12 set, between its MainActivity13 and MainActivity14. It has no
 * code beyond its constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.Clase13ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.DialogInfoClase13Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_14 extends PausaActivity {

    public Pause_14() {
        // Both text resources are barra_m3_3, and the ninth matches Pause_13's first text. The gif
        // and text code repeat Pause_13's values, so these pauses show the same exercise.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer14,
                R.string.barra_m3_3, R.string.Desc_barra_m3_3, "barra_m3_3.gif", "p7xAbiCStyE", 60,
                R.string.barra_m3_3, MainActivity13.class, MainActivity14.class,
                Clase13ActivityEntreno12.class, DialogInfoClase13Entreno12.class);
    }
}
