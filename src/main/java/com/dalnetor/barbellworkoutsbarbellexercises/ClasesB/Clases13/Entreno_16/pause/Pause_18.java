/*
 * Configures Pause_18 only through its superclass constructor. It names MainActivity17 and
 * MainActivity18 and the Entreno_16 parent and dialog classes, continuing the alternating chain.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_18 extends PausaActivity {

    /**
     * All barra arguments here are barra_m9_7, and the ninth equals Pause_17's fourth argument.
     * ejer18 follows the class number, and 60 is the pause integer.
     */
    public Pause_18() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer18,
                R.string.barra_m9_7, R.string.Desc_barra_m9_7, "barra_m9_7.gif", "SMvzBHcu_UI", 60,
                R.string.barra_m9_7, MainActivity17.class, MainActivity18.class,
                Clase13ActivityEntreno16.class, DialogInfoClase13Entreno16.class);
    }
}
