/*
 * Declares pause step 7 of the routine by forwarding fixed values to the PausaActivity constructor
 * and nothing more. It sits between MainActivity6 and MainActivity7, both of which list Pause_7,
 * so the screen order is recorded in all three classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.Clase12ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.DialogInfoClase12Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_7 extends PausaActivity {

    public Pause_7() {
        // The exercise changes at this step: the barra_m2_5 resources match MainActivity7, while
        // the ninth argument stays barra_m2_3, MainActivity6's title, so the two slots must not be
        // copied from one another.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer7,
                R.string.barra_m2_5, R.string.Desc_barra_m2_5, "barra_m2_5.gif", "2e77cHGVTAk", 60,
                R.string.barra_m2_3, MainActivity6.class, MainActivity7.class,
                Clase12ActivityEntreno2.class, DialogInfoClase12Entreno2.class);
    }
}
