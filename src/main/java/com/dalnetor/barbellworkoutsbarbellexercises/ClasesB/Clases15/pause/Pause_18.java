/*
 * Sets up a Clases15 rest screen entirely through constructor arguments to PausaActivity, reusing
 * the barra_m3_19 exercise resources that Pause_17 uses.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.ClaseB_15Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.DialogInfoClase15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_18 extends PausaActivity {

    public Pause_18() {
        // The neighbour pair is MainActivity17 and MainActivity18, one below and equal to 18,
        // which matches R.id.ejer18. That numbering is what ties each pause into the chain of
        // workouts.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_15, R.id.ejer18,
                R.string.barra_m3_19, R.string.Desc_barra_m3_19, "barra_m3_19.gif", "y5LfrMt0UP0", 60,
                R.string.barra_m3_19, MainActivity17.class, MainActivity18.class,
                ClaseB_15Activity.class, DialogInfoClase15.class);
    }
}
