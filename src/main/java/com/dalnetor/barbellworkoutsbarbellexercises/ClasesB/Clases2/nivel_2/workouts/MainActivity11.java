/*
 * Passes fixed layout, image, text, animation-file and class arguments to EjercicioActivity, so
 * this subclass only selects one exercise of the superset routine and inherits all behaviour.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.Clase2ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity11 extends EjercicioActivity {

    public MainActivity11() {
        // Pause_11 precedes and Pause_12 follows this exercise; the second barra_m2_9 equals the
        // name MainActivity12 passes first, and 35 is the integer every exercise class shown here
        // passes.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_02, R.id.ejer11,
                R.string.barra_m2_9, R.string.Desc_barra_m2_9, "barra_m2_9.gif", "hd8D9jtXcjM", 35,
                R.string.barra_m2_9, Pause_11.class, Pause_12.class,
                Clase2ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
