/*
 * Sets up the Entreno_14 workout screen numbered 8 through the EjercicioActivity constructor
 * alone.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.Clase13ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.DialogInfoClase13Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity8 extends EjercicioActivity {

    public MainActivity8() {
        // Both string slots are barra_m1_5, as MainActivity9 uses that exercise too. The linked
        // classes Pause_8 and Pause_9 pass the same exercise resources, with 60 in place of 35.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer8,
                R.string.barra_m1_5, R.string.Desc_barra_m1_5, "barra_m1_5.gif", "hkuK253k2YA", 35,
                R.string.barra_m1_5, Pause_8.class, Pause_9.class,
                Clase13ActivityEntreno14.class, DialogInfoClase13Entreno14.class);
    }
}
