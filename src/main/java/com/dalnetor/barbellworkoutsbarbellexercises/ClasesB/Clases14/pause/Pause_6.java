/*
 * Configures the Clases14 rest screen numbered 6, passing PausaActivity the shared layout, the
 * routine drawable and exercise classes 5 and 6.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.DialogInfoClase14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_6 extends PausaActivity {

    public Pause_6() {
        // This is a repeat of the barra_m2_1 set: the later slot equals MainActivity5's exercise,
        // and the gif and literal string stay the ones paired with barra_m2_1. Only the id ejer6
        // and the class pair differ from Pause_5.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_14, R.id.ejer6,
                R.string.barra_m2_1, R.string.Desc_barra_m2_1, "barra_m2_1.gif", "yrEfR4WEiRk", 60,
                R.string.barra_m2_1, MainActivity5.class, MainActivity6.class,
                ClaseB_14Activity.class, DialogInfoClase14.class);
    }
}
