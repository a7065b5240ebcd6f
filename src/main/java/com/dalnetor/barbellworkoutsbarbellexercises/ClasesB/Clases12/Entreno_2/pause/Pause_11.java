/*
 * Defines pause step 11 of this routine by passing fixed resources and its two neighbouring
 * exercise screens to the PausaActivity constructor, with nothing overridden. Its class arguments
 * name MainActivity10 and MainActivity11, which in turn both list Pause_11, so the link is kept on
 * both sides.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.Clase12ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.DialogInfoClase12Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_11 extends PausaActivity {

    public Pause_11() {
        // The title, description, gif and identifier string match MainActivity11, while the ninth
        // argument repeats MainActivity10's title; 60 stands where exercise screens pass 35.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer11,
                R.string.barra_m2_8, R.string.Desc_barra_m2_8, "barra_m2_8.gif", "4O2HCJJOR-8", 60,
                R.string.barra_m2_8, MainActivity10.class, MainActivity11.class,
                Clase12ActivityEntreno2.class, DialogInfoClase12Entreno2.class);
    }
}
