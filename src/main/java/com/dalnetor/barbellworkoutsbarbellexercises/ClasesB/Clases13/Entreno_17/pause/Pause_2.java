/*
 * Declares the Entreno_17 pause linking MainActivity1 and MainActivity2. MainActivity1 passes this
 * class as its only pause class, so this is the first pause in the package's chain of steps.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.Clase13ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.DialogInfoClase13Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_2 extends PausaActivity {

    public Pause_2() {
        // Passes view ID ejer2, the barra_m7_1 data at index 0 of the routine screen's arrays, the
        // ID string "mpffm4_mJKE" and the integer 60. MainActivity1 and MainActivity2 follow,
        // lower number first.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer2,
                R.string.barra_m7_1, R.string.Desc_barra_m7_1, "barra_m7_1.gif", "mpffm4_mJKE", 60,
                R.string.barra_m7_1, MainActivity1.class, MainActivity2.class,
                Clase13ActivityEntreno17.class, DialogInfoClase13Entreno17.class);
    }
}
