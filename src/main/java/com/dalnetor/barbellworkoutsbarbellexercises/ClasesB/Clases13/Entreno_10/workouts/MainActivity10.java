/*
 * Sets up exercise screen 10 by passing EjercicioActivity fixed resources and the pause classes on
 * either side of it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Pause_11 here is imported from Entreno_10's pause package; Entreno_11 has its own class with
 * that name, so the import path decides which one is linked.
 */
public class MainActivity10 extends EjercicioActivity {

    public MainActivity10() {
        // The ninth argument, barra_m1_11, equals the first string of MainActivity11, the exercise
        // reached after Pause_11.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer10,
                R.string.barra_m1_11, R.string.Desc_barra_m1_11, "barra_m1_11.gif", "QUvr8_RHHno", 35,
                R.string.barra_m1_11, Pause_10.class, Pause_11.class,
                Clase13ActivityEntreno10.class, DialogInfoClase13Entreno10.class);
    }
}
