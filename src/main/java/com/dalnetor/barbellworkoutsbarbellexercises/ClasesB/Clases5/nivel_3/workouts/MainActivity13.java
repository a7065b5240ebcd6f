/*
 * Configures the MainActivity13 giant-set exercise screen from constants given to
 * EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.Clase5ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity13 extends EjercicioActivity {

    /**
     * Reuses MainActivity10's first string, GIF, literal, 35 and trailing barra_m8_4 exactly, one
     * full turn of the three-string cycle later. Only view id ejer13 and the pauses Pause_13,
     * Pause_14 set it apart.
     */
    public MainActivity13() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_05, R.id.ejer13,
                R.string.barra_m8_16, R.string.Desc_barra_m8_16, "barra_m8_16.gif", "oa1nVvMlWwk", 35,
                R.string.barra_m8_4, Pause_13.class, Pause_14.class,
                Clase5ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
