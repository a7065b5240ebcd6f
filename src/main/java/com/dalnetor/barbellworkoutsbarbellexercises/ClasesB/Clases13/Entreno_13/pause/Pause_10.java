/*
 * Sets up the Entreno_13 rest step between that package's MainActivity9 and MainActivity10 by
 * passing resources to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.Clase13ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.DialogInfoClase13Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_10 extends PausaActivity {

    /**
     * The imports pick the Entreno_13 classes, which share their simple names with the Entreno_12
     * ones, so a wrong import would link into the other routine. The ninth argument,
     * R.string.barra_m7_12, differs from the fourth, R.string.barra_m7_17, and precedes it in
     * DialogInfoClase13Entreno13's list.
     */
    public Pause_10() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer10,
                R.string.barra_m7_17, R.string.Desc_barra_m7_17, "barra_m7_17.gif", "2U73BepNO-I", 60,
                R.string.barra_m7_12, MainActivity9.class, MainActivity10.class,
                Clase13ActivityEntreno13.class, DialogInfoClase13Entreno13.class);
    }
}
