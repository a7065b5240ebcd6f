/*
 * Entreno_3 exercise step between Pause_4 and Pause_5; all behaviour comes from EjercicioActivity,
 * and this class supplies only constant constructor arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity4 extends EjercicioActivity {

    public MainActivity4() {
        // barra_m2_1 matches Pause_4's first string and Pause_5's ninth, and barra_m2_2 in the
        // ninth slot matches Pause_5's first string. The same arguments recur in MainActivity7 and
        // MainActivity1, apart from ids, classes and MainActivity1's null.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_11, R.id.ejer4,
                R.string.barra_m2_1, R.string.Desc_barra_m2_1, "barra_m2_1.gif", "yrEfR4WEiRk", 35,
                R.string.barra_m2_2, Pause_4.class, Pause_5.class,
                Clase11ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
