/*
 * Sets up the fourteenth exercise screen of level 1 through EjercicioActivity's constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.Clase7ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Linked to Pause_14 and Pause_15 and uses R.id.ejer14.
 */
public class MainActivity14 extends EjercicioActivity {

    public MainActivity14() {
        // The trailing barra_m6_8 is the title Pause_15 passes. The title barra_m6_8 matches
        // MainActivity13's trailing string, so the chain stays in step.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_07, R.id.ejer14,
                R.string.barra_m6_8, R.string.Desc_barra_m6_8, "barra_m6_8.gif", "w8tq3-9aLWc", 35,
                R.string.barra_m6_8, Pause_14.class, Pause_15.class,
                Clase7ActivityNivel_1.class, DialogInfoWeider.class);
    }
}
