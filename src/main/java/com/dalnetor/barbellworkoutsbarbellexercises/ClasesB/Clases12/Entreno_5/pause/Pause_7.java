/*
 * Configures the Entreno_5 rest step between MainActivity6 and MainActivity7, where the exercise
 * moves from barra_m1_7 to barra_m1_10.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.Clase12ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.DialogInfoClase12Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_7 extends PausaActivity {

    public Pause_7() {
        // The fourth argument, description, gif and 11-character string switch to barra_m1_10, the
        // third exercise in the dialog's list. The ninth keeps barra_m1_7, the exercise that
        // Pause_4 to Pause_6 place fourth.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer7,
                R.string.barra_m1_10, R.string.Desc_barra_m1_10, "barra_m1_10.gif", "yeTtpNDL0k8", 60,
                R.string.barra_m1_7, MainActivity6.class, MainActivity7.class,
                Clase12ActivityEntreno5.class, DialogInfoClase12Entreno5.class);
    }
}
