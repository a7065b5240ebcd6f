/*
 * Passes fixed layout, image, text, animation-file and class arguments to EjercicioActivity, so
 * this subclass only selects one exercise of the superset routine and inherits all behaviour.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.Clase2ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity12 extends EjercicioActivity {

    public MainActivity12() {
        // Pause_12 precedes and Pause_13 follows this exercise; barra_m2_6 equals the name
        // MainActivity13 passes first, so renaming that exercise means updating this argument too.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_02, R.id.ejer12,
                R.string.barra_m2_9, R.string.Desc_barra_m2_9, "barra_m2_9.gif", "hd8D9jtXcjM", 35,
                R.string.barra_m2_6, Pause_12.class, Pause_13.class,
                Clase2ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
