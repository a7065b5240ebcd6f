/*
 * Passes fixed layout, image, text, animation-file and class arguments to EjercicioActivity, so
 * this subclass only selects one exercise of the superset routine and inherits all behaviour.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.Clase2ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity20 extends EjercicioActivity {

    public MainActivity20() {
        // Pause_20 precedes and Pause_21 follows; barra_m2_5 occupies the slot where the other
        // exercise classes pass the name of the exercise after them, so it changes with that
        // exercise.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_02, R.id.ejer20,
                R.string.barra_m2_12, R.string.Desc_barra_m2_12, "barra_m2_12.gif", "o9Fhu6_0WL0", 35,
                R.string.barra_m2_5, Pause_20.class, Pause_21.class,
                Clase2ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
