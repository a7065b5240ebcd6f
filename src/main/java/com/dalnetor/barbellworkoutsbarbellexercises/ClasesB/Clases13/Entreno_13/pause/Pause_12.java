/*
 * Sets up the Entreno_13 rest step between that package's MainActivity11 and MainActivity12 using
 * fixed PausaActivity constructor arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.Clase13ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.DialogInfoClase13Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_12 extends PausaActivity {

    /**
     * Both string slots hold R.string.barra_m7_17, as in Pause_11, and 60 matches the value passed
     * by every shown pause class. R.id.ejer12 follows the class number, and the class pair shifts
     * up by one from Pause_11's.
     */
    public Pause_12() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer12,
                R.string.barra_m7_17, R.string.Desc_barra_m7_17, "barra_m7_17.gif", "2U73BepNO-I", 60,
                R.string.barra_m7_17, MainActivity11.class, MainActivity12.class,
                Clase13ActivityEntreno13.class, DialogInfoClase13Entreno13.class);
    }
}
