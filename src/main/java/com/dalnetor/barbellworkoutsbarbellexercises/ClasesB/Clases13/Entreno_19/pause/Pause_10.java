/*
 * Configures pause number 10 of the Entreno_19 routine through the PausaActivity constructor. It
 * links MainActivity9 and MainActivity10 and passes Clase13ActivityEntreno19 with its dialog
 * class.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.Clase13ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.DialogInfoClase13Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_10 extends PausaActivity {

    public Pause_10() {
        // Pause_N passes MainActivity(N-1), then MainActivityN, plus R.id.ejerN. The ninth
        // argument, barra_m2_5, is the exercise of Pause_8 and Pause_9, while the fourth,
        // barra_m2_1, is the one Pause_11 and Pause_12 repeat. Pauses pass 60 where the exercise
        // classes pass 35.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer10,
                R.string.barra_m2_1, R.string.Desc_barra_m2_1, "barra_m2_1.gif", "yrEfR4WEiRk", 60,
                R.string.barra_m2_5, MainActivity9.class, MainActivity10.class,
                Clase13ActivityEntreno19.class, DialogInfoClase13Entreno19.class);
    }
}
