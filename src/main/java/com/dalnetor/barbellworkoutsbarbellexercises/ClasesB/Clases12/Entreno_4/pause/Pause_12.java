/*
 * Sets up the Entreno_4 pause screen between MainActivity11 and MainActivity12 through constant
 * arguments to PausaActivity. It has no logic beyond the values it hands to its superclass.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.Clase12ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.DialogInfoClase12Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_12 extends PausaActivity {

    public Pause_12() {
        // Arguments mirror Pause_11 except for ejer12 and the MainActivity11/MainActivity12 pair.
        // The title and ninth argument are both barra_m7_8, matching the titles of both
        // neighbouring exercise steps, and 60 is the integer every pause screen here passes.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer12,
                R.string.barra_m7_8, R.string.Desc_barra_m7_8, "barra_m7_8.gif", "I4uDAyk25nw", 60,
                R.string.barra_m7_8, MainActivity11.class, MainActivity12.class,
                Clase12ActivityEntreno4.class, DialogInfoClase12Entreno4.class);
    }
}
