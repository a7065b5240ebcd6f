/*
 * Sets up the pause step between MainActivity15 and MainActivity16, with PausaActivity doing all
 * the work from the constructor arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.Clase13ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.DialogInfoClase13Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_16 extends PausaActivity {

    public Pause_16() {
        // The own texts and gif become barra_m9_7 for ejer16, while the later slot keeps
        // barra_m9_3, the string Pause_15 passes for ejer15. Like every pause step shown, it
        // passes 60.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer16,
                R.string.barra_m9_7, R.string.Desc_barra_m9_7, "barra_m9_7.gif", "SMvzBHcu_UI", 60,
                R.string.barra_m9_3, MainActivity15.class, MainActivity16.class,
                Clase13ActivityEntreno7.class, DialogInfoClase13Entreno7.class);
    }
}
