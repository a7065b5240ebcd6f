/*
 * Declares exercise step 15 of Entreno_5, linking Pause_15 and Pause_16 through the
 * EjercicioActivity constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.Clase12ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.DialogInfoClase12Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity15 extends EjercicioActivity {

    public MainActivity15() {
        // The fourth argument, barra_m8_1, ends a run of that exercise. The ninth, barra_m8_14, is
        // the next entry in the dialog's list and the exercise Pause_18 passes fourth.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer15,
                R.string.barra_m8_1, R.string.Desc_barra_m8_1, "barra_m8_1.gif", "EM6dZSEsgFk", 35,
                R.string.barra_m8_14, Pause_15.class, Pause_16.class,
                Clase12ActivityEntreno5.class, DialogInfoClase12Entreno5.class);
    }
}
