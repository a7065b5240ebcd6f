/*
 * Sets up exercise screen 11 by handing EjercicioActivity fixed resources and the pause classes
 * numbered 11 and 12 around it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity11 extends EjercicioActivity {

    /**
     * Android creates activities through a public no-argument constructor, so the whole
     * configuration is fixed in the super call.
     */
    public MainActivity11() {
        // All three string slots use barra_m1_11, matching MainActivity10 and MainActivity12,
        // which lead with the same first string.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer11,
                R.string.barra_m1_11, R.string.Desc_barra_m1_11, "barra_m1_11.gif", "QUvr8_RHHno", 35,
                R.string.barra_m1_11, Pause_11.class, Pause_12.class,
                Clase13ActivityEntreno10.class, DialogInfoClase13Entreno10.class);
    }
}
