/*
 * Sets up the giant-set exercise screen for view id ejer6 from constants alone, inheriting all of
 * its behaviour from EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.Clase5ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity6 extends EjercicioActivity {

    /**
     * Passes barra_m8_13 first and barra_m8_1 after 35, the first string of MainActivity7. This
     * closes the cycle barra_m8_1, barra_m8_7, barra_m8_13 seen from MainActivity4 to
     * MainActivity7.
     */
    public MainActivity6() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_05, R.id.ejer6,
                R.string.barra_m8_13, R.string.Desc_barra_m8_13, "barra_m8_13.gif", "Y0sDPgDmFqA", 35,
                R.string.barra_m8_1, Pause_6.class, Pause_7.class,
                Clase5ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
