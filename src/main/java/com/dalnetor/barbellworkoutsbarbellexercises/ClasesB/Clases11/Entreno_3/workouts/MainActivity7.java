/*
 * Configures the Entreno_3 exercise step between Pause_7 and Pause_8 entirely by passing fixed
 * values to the EjercicioActivity constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity7 extends EjercicioActivity {

    public MainActivity7() {
        // These arguments equal MainActivity4's apart from ejer7 and the pause pair. barra_m2_1
        // agrees with Pause_7's first string and Pause_8's ninth, and barra_m2_2 with Pause_8's
        // first, so the three files must change together.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_11, R.id.ejer7,
                R.string.barra_m2_1, R.string.Desc_barra_m2_1, "barra_m2_1.gif", "yrEfR4WEiRk", 35,
                R.string.barra_m2_2, Pause_7.class, Pause_8.class,
                Clase11ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
