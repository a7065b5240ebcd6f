/*
 * Defines the Entreno_3 exercise step between Pause_5 and Pause_6 solely through the constructor
 * arguments it passes to EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity5 extends EjercicioActivity {

    public MainActivity5() {
        // Same exercise set as MainActivity2, barra_m2_2 with barra_m2_3 next. Pause_5 passes
        // barra_m2_2 before this class, and Pause_6 passes barra_m2_3 after it, with barra_m2_2 in
        // its ninth slot.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_11, R.id.ejer5,
                R.string.barra_m2_2, R.string.Desc_barra_m2_2, "barra_m2_2.gif", "MEdbLbPm65E", 35,
                R.string.barra_m2_3, Pause_5.class, Pause_6.class,
                Clase11ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
