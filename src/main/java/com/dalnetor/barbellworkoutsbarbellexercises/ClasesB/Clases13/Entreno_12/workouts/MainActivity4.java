/*
 * Sets up the exercise step between Pause_4 and Pause_5 of Entreno_12 entirely through
 * EjercicioActivity constructor arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.Clase13ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.DialogInfoClase13Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity4 extends EjercicioActivity {

    /**
     * Pause_4 names MainActivity4 in its second class slot and this constructor names Pause_4 in
     * its first. The title, description and gif are the R.string.barra_m3_15 set that Pause_4 also
     * passes.
     */
    public MainActivity4() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer4,
                R.string.barra_m3_15, R.string.Desc_barra_m3_15, "barra_m3_15.gif", "2kt9o2PNYZ0", 35,
                R.string.barra_m3_15, Pause_4.class, Pause_5.class,
                Clase13ActivityEntreno12.class, DialogInfoClase13Entreno12.class);
    }
}
