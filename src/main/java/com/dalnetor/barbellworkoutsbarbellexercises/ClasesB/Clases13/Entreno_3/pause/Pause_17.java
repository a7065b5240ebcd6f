/*
 * Defines the Entreno_3 pause screen between MainActivity16 and MainActivity17, configured in one
 * PausaActivity constructor call.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.Clase13ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.DialogInfoClase13Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_17 extends PausaActivity {

    public Pause_17() {
        // Uses barra_m9_7 in both string slots with id ejer17. The first class, MainActivity16, is
        // numbered one below the pause, the same offset every pause class here keeps.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer17,
                R.string.barra_m9_7, R.string.Desc_barra_m9_7, "barra_m9_7.gif", "SMvzBHcu_UI", 60,
                R.string.barra_m9_7, MainActivity16.class, MainActivity17.class,
                Clase13ActivityEntreno3.class, DialogInfoClase13Entreno3.class);
    }
}
