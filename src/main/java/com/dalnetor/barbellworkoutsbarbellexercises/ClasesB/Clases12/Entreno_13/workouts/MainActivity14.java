/*
 * Configures Entreno_13 exercise screen fourteen, joining Pause_14 and Pause_15 and passing
 * barra_m3_18 resources to EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.Clase12ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.DialogInfoClase12Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Adds no members beyond its constructor, so behaviour lives in EjercicioActivity.
 */
public class MainActivity14 extends EjercicioActivity {

    /**
     * Same barra_m3_18 set as MainActivity13, with the id ejer14. The later name argument repeats
     * its own exercise name, barra_m3_18.
     */
    public MainActivity14() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer14,
                R.string.barra_m3_18, R.string.Desc_barra_m3_18, "barra_m3_18.gif", "OG1K_3Lls78", 35,
                R.string.barra_m3_18, Pause_14.class, Pause_15.class,
                Clase12ActivityEntreno13.class, DialogInfoClase12Entreno13.class);
    }
}
