/*
 * Configures one Entreno_7 pause screen; the class only supplies PausaActivity constructor
 * arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.Clase12ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.DialogInfoClase12Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Passes MainActivity3 and then MainActivity4, following the Pause_N pattern of the other pauses.
 */
public class Pause_4 extends PausaActivity {

    /**
     * The first name, barra_m3_15, is entry 1 of Clase12ActivityEntreno7's arrays, while the
     * ninth, barra_m3_1, is entry 0, so the slots differ where the exercise changes.
     */
    public Pause_4() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer4,
                R.string.barra_m3_15, R.string.Desc_barra_m3_15, "barra_m3_15.gif", "2kt9o2PNYZ0", 60,
                R.string.barra_m3_1, MainActivity3.class, MainActivity4.class,
                Clase12ActivityEntreno7.class, DialogInfoClase12Entreno7.class);
    }
}
