/*
 * Rest screen of the Entreno_8 chain, configured entirely through the PausaActivity constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.Clase13ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.DialogInfoClase13Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_13 extends PausaActivity {

    /**
     * Here the exercise changes: the name, description and gif are barra_m3_21, taken from the
     * screen after it, MainActivity13. The ninth argument stays barra_m3_8, which is
     * MainActivity12's name. Keep both sets in step if the workout order changes.
     */
    public Pause_13() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer13,
                R.string.barra_m3_21, R.string.Desc_barra_m3_21, "barra_m3_21.gif", "c92QRrBHM30", 60,
                R.string.barra_m3_8, MainActivity12.class, MainActivity13.class,
                Clase13ActivityEntreno8.class, DialogInfoClase13Entreno8.class);
    }
}
