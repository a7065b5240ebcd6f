/*
 * Hands the PausaActivity super constructor the layout, image, slot ejer13 and linked classes for
 * one screen in the ClaseB_16Activity set.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.ClaseB_16Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.DialogInfoClase16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_13 extends PausaActivity {

    public Pause_13() {
        // The exercise changes here. The name, description, gif and "NIODZmelDQI" are barra_m3_6
        // values matching MainActivity13, while the ninth argument stays barra_m7_1,
        // MainActivity12's exercise. Changing either workout's exercise would leave this line out
        // of step.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_16, R.id.ejer13,
                R.string.barra_m3_6, R.string.Desc_barra_m3_6, "barra_m3_6.gif", "NIODZmelDQI", 60,
                R.string.barra_m7_1, MainActivity12.class, MainActivity13.class,
                ClaseB_16Activity.class, DialogInfoClase16.class);
    }
}
