/*
 * Sets up the exercise screen with view id ejer12 in the giant-set layout. All of its settings go
 * straight to EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.Clase7ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity12 extends EjercicioActivity {

    public MainActivity12() {
        // Shares its string, description, gif and quoted value with Pause_12, and its neighbours
        // are Pause_12 and Pause_13. The trailing barra_m6_8 is the string MainActivity13 uses.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_07, R.id.ejer12,
                R.string.barra_m6_10, R.string.Desc_barra_m6_10, "barra_m6_10.gif", "2UcTzFrPGJ0", 35,
                R.string.barra_m6_8, Pause_12.class, Pause_13.class,
                Clase7ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
