/*
 * Sets up the exercise step between Pause_23 and Pause_24 of Entreno_12, configured only by
 * EjercicioActivity constructor arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.Clase13ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.DialogInfoClase13Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity23 extends EjercicioActivity {

    /**
     * This constructor repeats MainActivity22's R.string.barra_m3_14 title, description and gif,
     * and differs only in R.id.ejer23 and the pause pair. MainActivity24 names Pause_24 in its
     * first slot, matching the second slot here.
     */
    public MainActivity23() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer23,
                R.string.barra_m3_14, R.string.Desc_barra_m3_14, "barra_m3_14.gif", "c1yUntywnEM", 35,
                R.string.barra_m3_14, Pause_23.class, Pause_24.class,
                Clase13ActivityEntreno12.class, DialogInfoClase13Entreno12.class);
    }
}
