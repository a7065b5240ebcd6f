/*
 * Sets up rest screen 12 of the Entreno_11 chain by handing PausaActivity fixed resources and that
 * chain's exercise classes 11 and 12.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.Clase13ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.DialogInfoClase13Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Same simple name as the Pause_12 in Entreno_10's pause package; only the package keeps the two
 * apart.
 */
public class Pause_12 extends PausaActivity {

    /**
     * Android needs a public no-argument constructor to create an activity, so every setting is a
     * literal below.
     */
    public Pause_12() {
        // Same strings, gif and 60 as Pause_11 here; only ejer12 and the classes MainActivity11
        // and MainActivity12 differ.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer12,
                R.string.barra_m2_2, R.string.Desc_barra_m2_2, "barra_m2_2.gif", "MEdbLbPm65E", 60,
                R.string.barra_m2_2, MainActivity11.class, MainActivity12.class,
                Clase13ActivityEntreno11.class, DialogInfoClase13Entreno11.class);
    }
}
