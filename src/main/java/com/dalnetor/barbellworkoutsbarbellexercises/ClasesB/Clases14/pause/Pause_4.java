/*
 * Configures the Clases14 rest screen numbered 4 through PausaActivity, linking the exercise
 * classes numbered 3 and 4.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.DialogInfoClase14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_4 extends PausaActivity {

    public Pause_4() {
        // Shows barra_m2_1, the exercise MainActivity4 passes, while the later slot keeps
        // barra_m1_1, which is what MainActivity3 passes first. This is the point where the
        // routine moves from the barra_m1_1 group to the barra_m2_1 group.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_14, R.id.ejer4,
                R.string.barra_m2_1, R.string.Desc_barra_m2_1, "barra_m2_1.gif", "yrEfR4WEiRk", 60,
                R.string.barra_m1_1, MainActivity3.class, MainActivity4.class,
                ClaseB_14Activity.class, DialogInfoClase14.class);
    }
}
