/*
 * Sets up the pause screen with view id ejer13 in the giant-set layout. It does this by passing
 * constants to PausaActivity, which supplies all the behaviour.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.Clase7ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_13 extends PausaActivity {

    public Pause_13() {
        // Its string, description, gif and quoted value match MainActivity13, and its neighbours
        // are MainActivity12 and MainActivity13. It passes 70 in the slot where Pause_11 and
        // Pause_12 pass 10, as Pause_4 and Pause_7 also do.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_07, R.id.ejer13,
                R.string.barra_m6_8, R.string.Desc_barra_m6_8, "barra_m6_8.gif", "w8tq3-9aLWc", 70,
                R.string.barra_m6_10, MainActivity12.class, MainActivity13.class,
                Clase7ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
