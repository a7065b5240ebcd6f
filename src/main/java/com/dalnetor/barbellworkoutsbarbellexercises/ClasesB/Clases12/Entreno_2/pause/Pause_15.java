/*
 * Pause step 15 passes its whole configuration to the PausaActivity constructor and declares
 * nothing else. It names MainActivity14 first and MainActivity15 second, and MainActivity14 lists
 * Pause_15 as the class after itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.Clase12ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.DialogInfoClase12Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_15 extends PausaActivity {

    public Pause_15() {
        // The ninth argument, barra_m9_3, repeats MainActivity14's title; the exercise resources
        // are also barra_m9_3, equal to the ninth argument MainActivity14 passes, and the value 60
        // differs from the 35 used by exercise screens.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer15,
                R.string.barra_m9_3, R.string.Desc_barra_m9_3, "barra_m9_3.gif", "Hh1lqhK6txM", 60,
                R.string.barra_m9_3, MainActivity14.class, MainActivity15.class,
                Clase12ActivityEntreno2.class, DialogInfoClase12Entreno2.class);
    }
}
