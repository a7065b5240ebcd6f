/*
 * Sets up one pause screen of the Entreno_14 workout by passing a fixed argument list to
 * PausaActivity. It carries the same exercise name, description and gif resources as
 * MainActivity14, and it sits between MainActivity14 and MainActivity15 in the chain.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.Clase12ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.DialogInfoClase12Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_15 extends PausaActivity {

    /**
     * Android builds activities through a public no-argument constructor, so the whole setup is
     * fixed here. 60 fills the slot where this workout's exercise screens pass 35, and the two
     * links are given lower-numbered first.
     */
    public Pause_15() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer15,
                R.string.barra_m1_3, R.string.Desc_barra_m1_3, "barra_m1_3.gif", "KI05yvHOIBk", 60,
                R.string.barra_m1_3, MainActivity14.class, MainActivity15.class,
                Clase12ActivityEntreno14.class, DialogInfoClase12Entreno14.class);
    }
}
