/*
 * Sets up the rest screen between MainActivity7 and MainActivity8 through PausaActivity's
 * constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.Clase7ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Follows the numbering rule: R.id.ejer8, then MainActivity7 and MainActivity8.
 */
public class Pause_8 extends PausaActivity {

    public Pause_8() {
        // MainActivity7 and MainActivity8 both use barra_m6_8, so title and trailing string agree
        // and the int is 60. The switch to barra_m6_10 happens at Pause_9.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_07, R.id.ejer8,
                R.string.barra_m6_8, R.string.Desc_barra_m6_8, "barra_m6_8.gif", "w8tq3-9aLWc", 60,
                R.string.barra_m6_8, MainActivity7.class, MainActivity8.class,
                Clase7ActivityNivel_1.class, DialogInfoWeider.class);
    }
}
