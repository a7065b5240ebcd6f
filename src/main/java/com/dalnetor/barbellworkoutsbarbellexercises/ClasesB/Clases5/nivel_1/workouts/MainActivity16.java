/*
 * Configures exercise screen 16, the highest numbered in this level, through EjercicioActivity;
 * Pause_16 is its only pause import.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.Clase5ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity16 extends EjercicioActivity {

    public MainActivity16() {
        // Unlike the other exercise screens, it passes 0 for the trailing string resource and null
        // for the second pause class. How EjercicioActivity handles those two values is decided in
        // that class.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_05, R.id.ejer16,
                R.string.barra_m8_1, R.string.Desc_barra_m8_1, "barra_m8_1.gif", "EM6dZSEsgFk", 35,
                0, Pause_16.class, null,
                Clase5ActivityNivel_1.class, DialogInfoWeider.class);
    }
}
