/*
 * Configures the Clases15 rest screen numbered 13 through PausaActivity, linking exercise classes
 * 12 and 13.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.ClaseB_15Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.DialogInfoClase15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_13 extends PausaActivity {

    public Pause_13() {
        // The shown exercise moves to barra_m3_3 while the later slot keeps barra_m3_6, the
        // exercise of Pause_12. The two names differ exactly where the routine changes exercise,
        // and the gif and literal follow barra_m3_3.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_15, R.id.ejer13,
                R.string.barra_m3_3, R.string.Desc_barra_m3_3, "barra_m3_3.gif", "p7xAbiCStyE", 60,
                R.string.barra_m3_6, MainActivity12.class, MainActivity13.class,
                ClaseB_15Activity.class, DialogInfoClase15.class);
    }
}
