/*
 * Sets up a pause screen for workout 10 between that workout's MainActivity12 and MainActivity13,
 * by passing fixed resources to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_13 extends PausaActivity {

    public Pause_13() {
        // This is where the exercise changes. The shown set is barra_m8_1, the fifth list entry
        // with EM6dZSEsgFk. The ninth id stays barra_m1_11, the fourth entry, matching the pattern
        // where a pause's ninth slot carries the exercise before it. R.id.ejer13 picks slot 13.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer13,
                R.string.barra_m8_1, R.string.Desc_barra_m8_1, "barra_m8_1.gif", "EM6dZSEsgFk", 60,
                R.string.barra_m1_11, MainActivity12.class, MainActivity13.class,
                Clase13ActivityEntreno10.class, DialogInfoClase13Entreno10.class);
    }
}
