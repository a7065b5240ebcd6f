/*
 * Extends PausaActivity with a no-argument constructor whose only work is to hand the superclass
 * constants, linking this class to MainActivity17 and MainActivity18 of Entreno_6 through their
 * class literals.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.Clase13ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.DialogInfoClase13Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_18 extends PausaActivity {

    public Pause_18() {
        // The title, the Desc_ text and the gif name all carry the barra_m8_7 suffix and must stay
        // in step. 60 is the number every pause in this package passes, against 35 in the exercise
        // classes.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer18,
                R.string.barra_m8_7, R.string.Desc_barra_m8_7, "barra_m8_7.gif", "ArEkpNtyN3k", 60,
                R.string.barra_m8_7, MainActivity17.class, MainActivity18.class,
                Clase13ActivityEntreno6.class, DialogInfoClase13Entreno6.class);
    }
}
