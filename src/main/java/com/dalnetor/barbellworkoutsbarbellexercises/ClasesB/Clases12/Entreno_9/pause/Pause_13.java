/*
 * A pause step of the Entreno_9 routine whose only code forwards fixed values to the PausaActivity
 * constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.Clase12ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.DialogInfoClase12Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_13 extends PausaActivity {

    public Pause_13() {
        // First pause using barra_m2_3 as its fourth argument, yet the ninth stays barra_m1_8, the
        // id Pause_12 passes fourth; barra_m2_3 follows barra_m1_8 in DialogInfoClase12Entreno9's
        // exercise list too.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer13,
                R.string.barra_m2_3, R.string.Desc_barra_m2_3, "barra_m2_3.gif", "HTWaWHZBueY", 60,
                R.string.barra_m1_8, MainActivity12.class, MainActivity13.class,
                Clase12ActivityEntreno9.class, DialogInfoClase12Entreno9.class);
    }
}
