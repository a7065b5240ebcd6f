/*
 * Sets up the ninth exercise screen of level 1 through EjercicioActivity's constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.Clase7ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Passes Pause_9 and Pause_10 and uses R.id.ejer9.
 */
public class MainActivity9 extends EjercicioActivity {

    public MainActivity9() {
        // The title barra_m6_10 equals MainActivity8's trailing string. The trailing barra_m6_10
        // equals MainActivity10's title.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_07, R.id.ejer9,
                R.string.barra_m6_10, R.string.Desc_barra_m6_10, "barra_m6_10.gif", "2UcTzFrPGJ0", 35,
                R.string.barra_m6_10, Pause_9.class, Pause_10.class,
                Clase7ActivityNivel_1.class, DialogInfoWeider.class);
    }
}
