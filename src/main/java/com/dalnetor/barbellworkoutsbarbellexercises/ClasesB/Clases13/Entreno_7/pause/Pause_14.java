/*
 * Configures the pause step placed after MainActivity13 and before MainActivity14 through one
 * PausaActivity super call, with no state of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.Clase13ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.DialogInfoClase13Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_14 extends PausaActivity {

    public Pause_14() {
        // It reuses MainActivity14's id ejer14, the barra_m9_3 texts and the code string. Both
        // string slots are barra_m9_3 because MainActivity13, the exercise before it, uses that
        // same string.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer14,
                R.string.barra_m9_3, R.string.Desc_barra_m9_3, "barra_m9_3.gif", "Hh1lqhK6txM", 60,
                R.string.barra_m9_3, MainActivity13.class, MainActivity14.class,
                Clase13ActivityEntreno7.class, DialogInfoClase13Entreno7.class);
    }
}
