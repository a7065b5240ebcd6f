/*
 * Sets up the Entreno_4 rest screen between MainActivity7 and MainActivity8 through constant
 * PausaActivity arguments. It continues the barra_m7_5 run that starts at Pause_7.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.Clase12ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.DialogInfoClase12Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_8 extends PausaActivity {

    public Pause_8() {
        // The title and ninth argument are both barra_m7_5, so no exercise change happens here.
        // The ejer8 id and the MainActivity7/MainActivity8 pair are the only values that differ
        // from Pause_9.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer8,
                R.string.barra_m7_5, R.string.Desc_barra_m7_5, "barra_m7_5.gif", "uzgmDpCYrDU", 60,
                R.string.barra_m7_5, MainActivity7.class, MainActivity8.class,
                Clase12ActivityEntreno4.class, DialogInfoClase12Entreno4.class);
    }
}
