/*
 * Configures the earliest exercise step of Entreno_3 through the EjercicioActivity constructor. It
 * starts the alternating chain in which each MainActivityN names Pause_N and Pause_N+1.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity1 extends EjercicioActivity {

    public MainActivity1() {
        // null sits in the slot where later exercise classes pass their preceding pause, because
        // nothing comes before this one. Pause_2 is the following pause, and barra_m2_2 matches
        // MainActivity2's exercise string.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_11, R.id.ejer1,
                R.string.barra_m2_1, R.string.Desc_barra_m2_1, "barra_m2_1.gif", "yrEfR4WEiRk", 35,
                R.string.barra_m2_2, null, Pause_2.class,
                Clase11ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
