/*
 * Builds the pause step linking MainActivity11 to MainActivity12, with every setting handed to
 * PausaActivity in a single super call.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.Clase13ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.DialogInfoClase13Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_12 extends PausaActivity {

    public Pause_12() {
        // The resources match MainActivity12 (ejer12, barra_m2_8). The string before the classes,
        // barra_m2_8, is the first string of the preceding exercise, MainActivity11. Renaming
        // either neighbour means editing this pair of class references.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer12,
                R.string.barra_m2_8, R.string.Desc_barra_m2_8, "barra_m2_8.gif", "4O2HCJJOR-8", 60,
                R.string.barra_m2_8, MainActivity11.class, MainActivity12.class,
                Clase13ActivityEntreno7.class, DialogInfoClase13Entreno7.class);
    }
}
