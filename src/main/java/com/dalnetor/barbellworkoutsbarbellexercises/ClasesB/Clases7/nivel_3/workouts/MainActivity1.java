/*
 * Sets up the exercise screen with view id ejer1 in the giant-set layout. It forwards constants to
 * EjercicioActivity, which holds the behaviour.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.Clase7ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity1 extends EjercicioActivity {

    public MainActivity1() {
        // Passes null where every other exercise here passes its own pause class, so no pause
        // class sits below it, and Pause_2 comes next. barra_m6_7 is MainActivity2's string, and
        // 35 is the number each shown exercise uses.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_07, R.id.ejer1,
                R.string.barra_m6_1, R.string.Desc_barra_m6_1, "barra_m6_1.gif", "sZkBV9rtU_k", 35,
                R.string.barra_m6_7, null, Pause_2.class,
                Clase7ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
