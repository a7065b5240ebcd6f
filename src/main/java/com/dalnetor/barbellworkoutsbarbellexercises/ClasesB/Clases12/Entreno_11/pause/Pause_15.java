/*
 * Sets up a rest screen of the Entreno_11 chain through the PausaActivity constructor, with no
 * state of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_15 extends PausaActivity {

    public Pause_15() {
        // Sits between MainActivity14 and MainActivity15. Both slots hold barra_m9_6, and its gif
        // and code string match index 4 of Clase12ActivityEntreno11, as Pause_13's do, so a change
        // to that exercise means editing both pauses.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer15,
                R.string.barra_m9_6, R.string.Desc_barra_m9_6, "barra_m9_6.gif", "r8hVOsK1aas", 60,
                R.string.barra_m9_6, MainActivity14.class, MainActivity15.class,
                Clase12ActivityEntreno11.class, DialogInfoClase12Entreno11.class);
    }
}
