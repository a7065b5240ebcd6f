/*
 * Sets up the exercise screen with view id ejer22 in the giant-set layout. It passes constants to
 * EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.Clase7ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity22 extends EjercicioActivity {

    public MainActivity22() {
        // Same values as MainActivity19 except the view id ejer22 and the pauses, Pause_22 and
        // Pause_23. barra_m6_9 is the string of Pause_23.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_07, R.id.ejer22,
                R.string.barra_m6_6, R.string.Desc_barra_m6_6, "barra_m6_6.gif", "k17nuDRp2l0", 35,
                R.string.barra_m6_9, Pause_22.class, Pause_23.class,
                Clase7ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
