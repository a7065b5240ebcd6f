/*
 * Rest screen late in the Entreno_8 chain, built solely from constructor arguments passed to
 * PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.Clase13ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.DialogInfoClase13Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_23 extends PausaActivity {

    /**
     * Points back to MainActivity22 and forward to MainActivity23, using R.id.ejer23 and the
     * barra_m3_6 resources. MainActivity21 already passes barra_m3_6 as its ninth argument, so a
     * change to that exercise affects several files.
     */
    public Pause_23() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer23,
                R.string.barra_m3_6, R.string.Desc_barra_m3_6, "barra_m3_6.gif", "NIODZmelDQI", 60,
                R.string.barra_m3_6, MainActivity22.class, MainActivity23.class,
                Clase13ActivityEntreno8.class, DialogInfoClase13Entreno8.class);
    }
}
