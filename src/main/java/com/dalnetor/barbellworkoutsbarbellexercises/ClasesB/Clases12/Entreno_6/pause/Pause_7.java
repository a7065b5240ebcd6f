/*
 * Configures the Entreno_6 pause between MainActivity6 and MainActivity7, with no members other
 * than its constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.DialogInfoClase12Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_7 extends PausaActivity {

    public Pause_7() {
        // The fourth argument, barra_m2_3, is entry 2 of Clase12ActivityEntreno6's name array and
        // the ninth, barra_m2_12, is entry 1, so the later step moves on to the next item in that
        // array.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer7,
                R.string.barra_m2_3, R.string.Desc_barra_m2_3, "barra_m2_3.gif", "HTWaWHZBueY", 60,
                R.string.barra_m2_12, MainActivity6.class, MainActivity7.class,
                Clase12ActivityEntreno6.class, DialogInfoClase12Entreno6.class);
    }
}
