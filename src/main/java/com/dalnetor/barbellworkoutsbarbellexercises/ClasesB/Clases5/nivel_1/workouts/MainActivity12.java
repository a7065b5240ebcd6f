/*
 * Supplies EjercicioActivity with exercise screen 12's resources and its pause classes Pause_12
 * and Pause_13.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.Clase5ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity12 extends EjercicioActivity {

    public MainActivity12() {
        // On this last barra_m8_6 screen the trailing string switches to barra_m8_1, the exercise
        // that MainActivity13 and Pause_13 use. It is therefore one of the screens where the
        // trailing name differs from the screen's own name.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_05, R.id.ejer12,
                R.string.barra_m8_6, R.string.Desc_barra_m8_6, "barra_m8_6.gif", "3x9CD2-sm40", 35,
                R.string.barra_m8_1, Pause_12.class, Pause_13.class,
                Clase5ActivityNivel_1.class, DialogInfoWeider.class);
    }
}
