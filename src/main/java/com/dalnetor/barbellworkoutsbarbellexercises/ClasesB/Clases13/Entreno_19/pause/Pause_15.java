/*
 * Configures pause number 15 of the Entreno_19 routine through the PausaActivity constructor. Its
 * linked activities are MainActivity14 and MainActivity15.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.Clase13ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.DialogInfoClase13Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_15 extends PausaActivity {

    public Pause_15() {
        // This pause is identical to Pause_14 except for R.id.ejer15 and the MainActivity14,
        // MainActivity15 pair. It is the last shown pause that passes barra_m1_3.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer15,
                R.string.barra_m1_3, R.string.Desc_barra_m1_3, "barra_m1_3.gif", "KI05yvHOIBk", 60,
                R.string.barra_m1_3, MainActivity14.class, MainActivity15.class,
                Clase13ActivityEntreno19.class, DialogInfoClase13Entreno19.class);
    }
}
