/*
 * An Entreno_18 pause step defined only by constants passed to PausaActivity, linked to the
 * lower-numbered MainActivity23 and the higher-numbered MainActivity24.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.Clase13ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.DialogInfoClase13Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_24 extends PausaActivity {

    /**
     * Uses barra_m3_12 for the title, description, gif and ninth argument, the only shown screen
     * with that resource. It passes a class in both neighbour slots, with neither left null.
     */
    public Pause_24() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer24,
                R.string.barra_m3_12, R.string.Desc_barra_m3_12, "barra_m3_12.gif", "mIqi3sd2oDY", 60,
                R.string.barra_m3_12, MainActivity23.class, MainActivity24.class,
                Clase13ActivityEntreno18.class, DialogInfoClase13Entreno18.class);
    }
}
