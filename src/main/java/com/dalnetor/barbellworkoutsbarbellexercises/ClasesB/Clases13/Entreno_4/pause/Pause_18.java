/*
 * Sets up rest screen eighteen of Entreno_4 for the barra_m6_7 exercise, with nothing beyond a
 * call to the PausaActivity constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.Clase13ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.DialogInfoClase13Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_18 extends PausaActivity {

    public Pause_18() {
        // The barra_m6_7 name fills both the fourth and ninth slots, and the id is ejer18.
        // MainActivity17 then MainActivity18 from Entreno_4 are passed, keeping the rule that
        // Pause_N lists the exercise classes numbered N-1 and N.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer18,
                R.string.barra_m6_7, R.string.Desc_barra_m6_7, "barra_m6_7.gif", "6ziWZDfg4no", 60,
                R.string.barra_m6_7, MainActivity17.class, MainActivity18.class,
                Clase13ActivityEntreno4.class, DialogInfoClase13Entreno4.class);
    }
}
