/*
 * Defines pause step ejer15 of Entreno_13 for barra_m3_18, matching Pause_14 in every value but
 * the id and the neighbours.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.Clase9ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.DialogInfoClase9Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_15 extends PausaActivity {

    /**
     * The string token travels with barra_m3_18.gif in each barra_m3_18 pause, so the two should
     * be changed together. The neighbours are MainActivity14 and MainActivity15.
     */
    public Pause_15() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_09, R.id.ejer15,
                R.string.barra_m3_18, R.string.Desc_barra_m3_18, "barra_m3_18.gif", "OG1K_3Lls78", 60,
                R.string.barra_m3_18, MainActivity14.class, MainActivity15.class,
                Clase9ActivityEntreno13.class, DialogInfoClase9Entreno13.class);
    }
}
