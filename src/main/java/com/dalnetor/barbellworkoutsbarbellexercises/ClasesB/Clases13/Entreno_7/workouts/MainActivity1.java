/*
 * Configures the first exercise screen of the sequence by passing fixed resources and neighbouring
 * classes to EjercicioActivity, with no logic of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.Clase13ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.DialogInfoClase13Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity1 extends EjercicioActivity {

    public MainActivity1() {
        // It passes null in the slot where every later exercise screen passes its preceding pause
        // class, since no step comes before it. Pause_2 follows, 35 replaces the pauses' 60, and
        // the later barra_m2_1 equals MainActivity2's first string.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer1,
                R.string.barra_m2_1, R.string.Desc_barra_m2_1, "barra_m2_1.gif", "yrEfR4WEiRk", 35,
                R.string.barra_m2_1, null, Pause_2.class,
                Clase13ActivityEntreno7.class, DialogInfoClase13Entreno7.class);
    }
}
