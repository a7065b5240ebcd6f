/*
 * Passes fixed layout, image, text, animation-file and class arguments to EjercicioActivity, so
 * this subclass only selects one exercise of the superset routine and inherits all behaviour.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.Clase2ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity15 extends EjercicioActivity {

    public MainActivity15() {
        // Pause_15 precedes and Pause_16 follows; barra_m2_1 sits in the slot where the other
        // exercise classes pass the name of the exercise after them, so it changes with that
        // exercise.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_02, R.id.ejer15,
                R.string.barra_m2_6, R.string.Desc_barra_m2_6, "barra_m2_6.gif", "5HB0bc4sGpQ", 35,
                R.string.barra_m2_1, Pause_15.class, Pause_16.class,
                Clase2ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
