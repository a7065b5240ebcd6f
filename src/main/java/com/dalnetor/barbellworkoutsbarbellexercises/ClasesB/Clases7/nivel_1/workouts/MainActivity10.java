/*
 * Sets up the tenth exercise screen of level 1 through EjercicioActivity's constructor alone.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.Clase7ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Linked to Pause_10 and Pause_11, following the MainActivityN rule of passing Pause_N then
 * Pause_N+1.
 */
public class MainActivity10 extends EjercicioActivity {

    public MainActivity10() {
        // The title and trailing string are both barra_m6_10. The trailing one equals
        // MainActivity11's title, and the int 35 is shared by the other exercise screens of this
        // level.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_07, R.id.ejer10,
                R.string.barra_m6_10, R.string.Desc_barra_m6_10, "barra_m6_10.gif", "2UcTzFrPGJ0", 35,
                R.string.barra_m6_10, Pause_10.class, Pause_11.class,
                Clase7ActivityNivel_1.class, DialogInfoWeider.class);
    }
}
