/*
 * Configures the rest screen that MainActivity24 names as its first class. It passes fixed
 * arguments to the PausaActivity constructor, with MainActivity23 and MainActivity24 as its
 * activity pair.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.Clase13ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.DialogInfoClase13Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_24 extends PausaActivity {

    public Pause_24() {
        // Uses the barra_m6_10 strings, gif and literal that MainActivity24 also passes.
        // MainActivity24 is the screen that passes null where the others name a following pause.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer24,
                R.string.barra_m6_10, R.string.Desc_barra_m6_10, "barra_m6_10.gif", "2UcTzFrPGJ0", 60,
                R.string.barra_m6_10, MainActivity23.class, MainActivity24.class,
                Clase13ActivityEntreno13.class, DialogInfoClase13Entreno13.class);
    }
}
