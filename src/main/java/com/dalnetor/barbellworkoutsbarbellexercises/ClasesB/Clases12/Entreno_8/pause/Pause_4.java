/*
 * Defines the Entreno_8 pause where the routine moves from barra_m7_1 to barra_m7_22, between
 * MainActivity3 and MainActivity4. The configuration goes to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.Clase12ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.DialogInfoClase12Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Declares only a constructor.
 */
public class Pause_4 extends PausaActivity {

    public Pause_4() {
        // The first slot carries barra_m7_22, the second array entry, taken from the upcoming
        // screen. The ninth slot keeps barra_m7_1 from the screen before, the same split Pause_13
        // shows.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer4,
                R.string.barra_m7_22, R.string.Desc_barra_m7_22, "barra_m7_22.gif", "G82bd1oOk1E", 60,
                R.string.barra_m7_1, MainActivity3.class, MainActivity4.class,
                Clase12ActivityEntreno8.class, DialogInfoClase12Entreno8.class);
    }
}
