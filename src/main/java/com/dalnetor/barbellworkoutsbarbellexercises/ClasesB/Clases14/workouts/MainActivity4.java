/*
 * Configures the Clases14 exercise screen numbered 4 through EjercicioActivity, between pause
 * classes 4 and 5.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.DialogInfoClase14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity4 extends EjercicioActivity {

    public MainActivity4() {
        // All exercise values are barra_m2_1, the same as Pause_4, Pause_5 and MainActivity5 pass.
        // The 35 differs from the 60 those pauses carry, and the id ejer4 follows the class
        // number.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_14, R.id.ejer4,
                R.string.barra_m2_1, R.string.Desc_barra_m2_1, "barra_m2_1.gif", "yrEfR4WEiRk", 35,
                R.string.barra_m2_1, Pause_4.class, Pause_5.class,
                ClaseB_14Activity.class, DialogInfoClase14.class);
    }
}
