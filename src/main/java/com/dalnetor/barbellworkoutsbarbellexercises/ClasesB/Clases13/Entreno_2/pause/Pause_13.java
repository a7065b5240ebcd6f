/*
 * Configures pause 13 of the Entreno_2 routine through one constructor call to PausaActivity. The
 * call passes the barra_m3_4 exercise strings, gif name and view id ejer13, and sits between
 * MainActivity12 and MainActivity13. No other members exist.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.Clase13ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.DialogInfoClase13Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_13 extends PausaActivity {

    public Pause_13() {
        // The first string resource, barra_m3_4, differs from the one after 60, barra_m3_8.
        // Barra_m3_8 is the first string Pause_12 passes, so this argument must change if
        // Pause_12's exercise does.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer13,
                R.string.barra_m3_4, R.string.Desc_barra_m3_4, "barra_m3_4.gif", "QTMg2_gVyXU", 60,
                R.string.barra_m3_8, MainActivity12.class, MainActivity13.class,
                Clase13ActivityEntreno2.class, DialogInfoClase13Entreno2.class);
    }
}
