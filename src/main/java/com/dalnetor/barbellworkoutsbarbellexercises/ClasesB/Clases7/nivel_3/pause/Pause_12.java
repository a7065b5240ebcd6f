/*
 * Sets up the pause screen with view id ejer12 in the giant-set layout. It holds no logic and
 * passes constant values to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.Clase7ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_12 extends PausaActivity {

    public Pause_12() {
        // Its string, description, gif and quoted value match MainActivity12. It names
        // MainActivity11 and MainActivity12 as neighbours, and the trailing barra_m6_4 is
        // MainActivity11's string, so renaming an exercise means updating its neighbours as well.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_07, R.id.ejer12,
                R.string.barra_m6_10, R.string.Desc_barra_m6_10, "barra_m6_10.gif", "2UcTzFrPGJ0", 10,
                R.string.barra_m6_4, MainActivity11.class, MainActivity12.class,
                Clase7ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
