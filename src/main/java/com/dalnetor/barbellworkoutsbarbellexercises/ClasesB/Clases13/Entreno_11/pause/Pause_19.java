/*
 * Sets up rest screen 19 of the Entreno_11 chain by passing PausaActivity fixed resources and that
 * chain's exercise classes 18 and 19.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.Clase13ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.DialogInfoClase13Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Uses the same layout and drawable as every other pause and exercise screen shown, but it links
 * to Entreno_11's screen and dialog classes.
 */
public class Pause_19 extends PausaActivity {

    /**
     * Android needs a public no-argument constructor to create an activity, so the configuration
     * is fixed here.
     */
    public Pause_19() {
        // The first strings are barra_m9_1 and the ninth is a different resource, barra_m9_7; view
        // id ejer19 matches the class number.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer19,
                R.string.barra_m9_1, R.string.Desc_barra_m9_1, "barra_m9_1.gif", "BcYNMC6P5To", 60,
                R.string.barra_m9_7, MainActivity18.class, MainActivity19.class,
                Clase13ActivityEntreno11.class, DialogInfoClase13Entreno11.class);
    }
}
