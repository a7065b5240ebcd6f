/*
 * Configures the Entreno_3 exercise step between Pause_2 and Pause_3 by handing fixed arguments to
 * EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity2 extends EjercicioActivity {

    public MainActivity2() {
        // barra_m2_2, with its gif and companion string, is the same set that Pause_5 and Pause_8
        // pass. barra_m2_3 in the ninth argument is the first string of Pause_3, the pause that
        // follows.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_11, R.id.ejer2,
                R.string.barra_m2_2, R.string.Desc_barra_m2_2, "barra_m2_2.gif", "MEdbLbPm65E", 35,
                R.string.barra_m2_3, Pause_2.class, Pause_3.class,
                Clase11ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
