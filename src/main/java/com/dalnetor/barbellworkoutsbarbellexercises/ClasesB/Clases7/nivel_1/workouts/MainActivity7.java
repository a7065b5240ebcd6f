/*
 * Sets up the seventh exercise screen of level 1 through EjercicioActivity's constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.Clase7ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Passes Pause_7 and Pause_8 and uses R.id.ejer7.
 */
public class MainActivity7 extends EjercicioActivity {

    public MainActivity7() {
        // The trailing barra_m6_8 matches MainActivity8's title. Until MainActivity8, the routine
        // keeps this exercise.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_07, R.id.ejer7,
                R.string.barra_m6_8, R.string.Desc_barra_m6_8, "barra_m6_8.gif", "w8tq3-9aLWc", 35,
                R.string.barra_m6_8, Pause_7.class, Pause_8.class,
                Clase7ActivityNivel_1.class, DialogInfoWeider.class);
    }
}
