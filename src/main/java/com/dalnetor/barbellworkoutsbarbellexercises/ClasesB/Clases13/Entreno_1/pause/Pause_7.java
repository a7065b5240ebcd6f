/*
 * Sets up the pause screen between MainActivity6 and MainActivity7, purely through constructor
 * arguments passed to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.Clase13ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.DialogInfoClase13Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_7 extends PausaActivity {

    public Pause_7() {
        // The first and ninth ids differ here. barra_m1_5 and its GIF and key match MainActivity7,
        // the exercise this pause leads into. barra_m1_7 repeats the name id MainActivity6 passes.
        // Both class literals must stay in step with MainActivity6 and MainActivity7, which name
        // this class in turn.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer7,
                R.string.barra_m1_5, R.string.Desc_barra_m1_5, "barra_m1_5.gif", "hkuK253k2YA", 60,
                R.string.barra_m1_7, MainActivity6.class, MainActivity7.class,
                Clase13ActivityEntreno1.class, DialogInfoClase13Entreno1.class);
    }
}
