/*
 * Declares the rest step between MainActivity9 and MainActivity10 of Entreno_5. PausaActivity
 * takes the same argument list as the exercise steps, with 60 where they pass 35.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.Clase12ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.DialogInfoClase12Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_10 extends PausaActivity {

    public Pause_10() {
        // In pause steps the fourth argument names the exercise of the step after, here
        // barra_m1_11 as in MainActivity10. The ninth is barra_m1_10, the exercise that Pause_7 to
        // Pause_9 place fourth, so the exercise changes at this pause.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer10,
                R.string.barra_m1_11, R.string.Desc_barra_m1_11, "barra_m1_11.gif", "QUvr8_RHHno", 60,
                R.string.barra_m1_10, MainActivity9.class, MainActivity10.class,
                Clase12ActivityEntreno5.class, DialogInfoClase12Entreno5.class);
    }
}
