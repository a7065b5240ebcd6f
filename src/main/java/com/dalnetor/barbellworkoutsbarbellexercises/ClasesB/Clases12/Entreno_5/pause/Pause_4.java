/*
 * Configures the Entreno_5 rest step between MainActivity3 and MainActivity4, where the exercise
 * moves from barra_m1_4 to barra_m1_7.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.Clase12ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.DialogInfoClase12Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_4 extends PausaActivity {

    public Pause_4() {
        // The fourth argument, its Desc_ pair, the gif and the 11-character string all belong to
        // barra_m1_7, the second exercise in the dialog's list. The ninth keeps barra_m1_4 from
        // the steps before.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer4,
                R.string.barra_m1_7, R.string.Desc_barra_m1_7, "barra_m1_7.gif", "ECw9noQZVXE", 60,
                R.string.barra_m1_4, MainActivity3.class, MainActivity4.class,
                Clase12ActivityEntreno5.class, DialogInfoClase12Entreno5.class);
    }
}
