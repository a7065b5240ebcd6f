/*
 * Sets up the Entreno_6 pause step that sits between MainActivity11 and MainActivity12 in the
 * class references, with every value fixed in the call to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.DialogInfoClase12Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_12 extends PausaActivity {

    public Pause_12() {
        // The fourth argument matches the later step, MainActivity12, and the ninth matches the
        // earlier step, MainActivity11; both use barra_m2_2, so the two resource arguments
        // coincide here.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer12,
                R.string.barra_m2_2, R.string.Desc_barra_m2_2, "barra_m2_2.gif", "MEdbLbPm65E", 60,
                R.string.barra_m2_2, MainActivity11.class, MainActivity12.class,
                Clase12ActivityEntreno6.class, DialogInfoClase12Entreno6.class);
    }
}
