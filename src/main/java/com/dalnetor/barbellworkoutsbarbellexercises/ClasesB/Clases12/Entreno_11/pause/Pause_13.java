/*
 * Sets up a rest screen of the Entreno_11 chain. All behaviour comes from PausaActivity, and this
 * class only fixes its arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_13 extends PausaActivity {

    public Pause_13() {
        // Sits between MainActivity12 and MainActivity13. The first title is barra_m9_6, which is
        // index 4 in Clase12ActivityEntreno11 with r8hVOsK1aas, and the second is barra_m8_8 at
        // index 3. This is the same later-then-earlier order Pause_10 follows.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer13,
                R.string.barra_m9_6, R.string.Desc_barra_m9_6, "barra_m9_6.gif", "r8hVOsK1aas", 60,
                R.string.barra_m8_8, MainActivity12.class, MainActivity13.class,
                Clase12ActivityEntreno11.class, DialogInfoClase12Entreno11.class);
    }
}
