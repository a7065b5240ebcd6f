/*
 * Passes PausaActivity the Entreno_7 values for position 12, again on barra_m2_8, with R.id.ejer12
 * and the workout classes MainActivity11 and MainActivity12.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.Clase10ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.DialogInfoClase10Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_12 extends PausaActivity {

    /**
     * Apart from the id and the two workout classes, each moved up by one, the arguments match
     * Pause_11's. Pause_13's ninth argument repeats this class's fourth argument, barra_m2_8.
     */
    public Pause_12() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer12,
                R.string.barra_m2_8, R.string.Desc_barra_m2_8, "barra_m2_8.gif", "4O2HCJJOR-8", 60,
                R.string.barra_m2_8, MainActivity11.class, MainActivity12.class,
                Clase10ActivityEntreno7.class, DialogInfoClase10Entreno7.class);
    }
}
