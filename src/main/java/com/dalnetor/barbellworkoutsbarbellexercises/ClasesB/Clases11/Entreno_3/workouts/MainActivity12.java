/*
 * Sets up the Entreno_3 exercise step between Pause_12 and Pause_13 by passing constants and its
 * neighbouring pause classes to EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity12 extends EjercicioActivity {

    public MainActivity12() {
        // barra_m2_5 is the exercise here, and the ninth argument swings back to barra_m2_4, so
        // the classes around it alternate between the two. The 35 matches other Entreno_3 exercise
        // classes such as MainActivity11 and MainActivity14.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_11, R.id.ejer12,
                R.string.barra_m2_5, R.string.Desc_barra_m2_5, "barra_m2_5.gif", "2e77cHGVTAk", 35,
                R.string.barra_m2_4, Pause_12.class, Pause_13.class,
                Clase11ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
