/*
 * Declares the pause screen between MainActivity6 and MainActivity7 of Entreno_2, configured
 * entirely through the PausaActivity constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.Clase13ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.DialogInfoClase13Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_7 extends PausaActivity {

    public Pause_7() {
        // The first string, gif name and literal are barra_m3_5's, matching MainActivity7, which
        // follows. The ninth argument is barra_m3_15, the title MainActivity6 uses, so where the
        // exercise changes the two strings differ.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer7,
                R.string.barra_m3_5, R.string.Desc_barra_m3_5, "barra_m3_5.gif", "_aokq5sk1fw", 60,
                R.string.barra_m3_15, MainActivity6.class, MainActivity7.class,
                Clase13ActivityEntreno2.class, DialogInfoClase13Entreno2.class);
    }
}
