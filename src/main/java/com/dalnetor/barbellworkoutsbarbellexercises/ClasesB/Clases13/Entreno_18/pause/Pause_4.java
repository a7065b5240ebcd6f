/*
 * An Entreno_18 pause step given as constants to PausaActivity, between the lower-numbered
 * MainActivity3 and the higher-numbered MainActivity4.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.Clase13ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.DialogInfoClase13Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_4 extends PausaActivity {

    /**
     * Switches the title to barra_m3_15 while the ninth argument stays barra_m3_1, Pause_3's
     * title. Pause_5 and Pause_6 then pass barra_m3_15 in both places.
     */
    public Pause_4() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer4,
                R.string.barra_m3_15, R.string.Desc_barra_m3_15, "barra_m3_15.gif", "2kt9o2PNYZ0", 60,
                R.string.barra_m3_1, MainActivity3.class, MainActivity4.class,
                Clase13ActivityEntreno18.class, DialogInfoClase13Entreno18.class);
    }
}
