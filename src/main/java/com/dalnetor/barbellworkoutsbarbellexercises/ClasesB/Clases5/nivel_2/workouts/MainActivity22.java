/*
 * Sets up a level-2 superset exercise screen between Pause_22 and Pause_23, using only the
 * EjercicioActivity constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.Clase5ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity22 extends EjercicioActivity {

    /**
     * Shows barra_m8_16 under id ejer22 with 35. The trailing barra_m8_10 is MainActivity23's
     * exercise, and the two screens pair barra_m8_16 with barra_m8_10.
     */
    public MainActivity22() {
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_05, R.id.ejer22,
                R.string.barra_m8_16, R.string.Desc_barra_m8_16, "barra_m8_16.gif", "oa1nVvMlWwk", 35,
                R.string.barra_m8_10, Pause_22.class, Pause_23.class,
                Clase5ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
