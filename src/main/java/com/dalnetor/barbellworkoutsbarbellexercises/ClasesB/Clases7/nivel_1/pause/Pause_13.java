/*
 * Sets up the rest screen at the point where the routine switches from barra_m6_10 to barra_m6_8,
 * through PausaActivity's constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.Clase7ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Sits between MainActivity12 and MainActivity13 and uses R.id.ejer13.
 */
public class Pause_13 extends PausaActivity {

    public Pause_13() {
        // The title barra_m6_8 is MainActivity13's title, and the trailing barra_m6_10 is
        // MainActivity12's. In pauses, the first string follows the later exercise. Here the two
        // differ and the int is 90 instead of 60.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_07, R.id.ejer13,
                R.string.barra_m6_8, R.string.Desc_barra_m6_8, "barra_m6_8.gif", "w8tq3-9aLWc", 90,
                R.string.barra_m6_10, MainActivity12.class, MainActivity13.class,
                Clase7ActivityNivel_1.class, DialogInfoWeider.class);
    }
}
