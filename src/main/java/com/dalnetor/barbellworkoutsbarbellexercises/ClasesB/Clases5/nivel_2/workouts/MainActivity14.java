/*
 * Sets up a level-2 superset exercise screen between Pause_14 and Pause_15, through
 * EjercicioActivity with no added logic.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.Clase5ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity14 extends EjercicioActivity {

    /**
     * Shows barra_m8_1 under id ejer14 with 35. The trailing barra_m8_4 names MainActivity15's
     * exercise, so screens 13 to 15 alternate between barra_m8_4 and barra_m8_1.
     */
    public MainActivity14() {
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_05, R.id.ejer14,
                R.string.barra_m8_1, R.string.Desc_barra_m8_1, "barra_m8_1.gif", "EM6dZSEsgFk", 35,
                R.string.barra_m8_4, Pause_14.class, Pause_15.class,
                Clase5ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
