/*
 * Holds the constructor arguments for the Entreno_14 pause screen numbered 16, while PausaActivity
 * performs all the work.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.Clase13ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.DialogInfoClase13Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_16 extends PausaActivity {

    public Pause_16() {
        // The fourth argument moves to barra_m2_7 with its own gif name and string. The ninth
        // stays barra_m2_3, the exercise string passed by MainActivity14 and Pause_15 in this
        // package.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer16,
                R.string.barra_m2_7, R.string.Desc_barra_m2_7, "barra_m2_7.gif", "vrF4ay46-Mu", 60,
                R.string.barra_m2_3, MainActivity15.class, MainActivity16.class,
                Clase13ActivityEntreno14.class, DialogInfoClase13Entreno14.class);
    }
}
