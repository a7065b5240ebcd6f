/*
 * Configures the Entreno_14 pause screen between MainActivity12 and MainActivity13, passing fixed
 * resources and the Entreno_14 routine and dialog classes to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.Clase12ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.DialogInfoClase12Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Holds no state, so every value reaches PausaActivity through the one super call.
 */
public class Pause_13 extends PausaActivity {

    /**
     * The content switches to the barra_m1_3 set, while the later name stays barra_m2_1. In the
     * routine's name array, barra_m2_1 (index 3) directly precedes barra_m1_3 (index 4), where the
     * barra_m2 group ends and the barra_m1 group starts.
     */
    public Pause_13() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer13,
                R.string.barra_m1_3, R.string.Desc_barra_m1_3, "barra_m1_3.gif", "KI05yvHOIBk", 60,
                R.string.barra_m2_1, MainActivity12.class, MainActivity13.class,
                Clase12ActivityEntreno14.class, DialogInfoClase12Entreno14.class);
    }
}
