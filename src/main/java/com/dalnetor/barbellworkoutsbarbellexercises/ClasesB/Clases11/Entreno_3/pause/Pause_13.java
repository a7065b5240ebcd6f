/*
 * Sets up the third workout's pause between MainActivity12 and MainActivity13 of Entreno_3 by
 * passing a fixed argument list to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_13 extends PausaActivity {

    public Pause_13() {
        // Goes back to barra_m2_4 and puts barra_m2_5, Pause_12's exercise, in the preceding-title
        // slot; the int slot holds 70 here where Pause_12 and Pause_14 hold 10.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_11, R.id.ejer13,
                R.string.barra_m2_4, R.string.Desc_barra_m2_4, "barra_m2_4.gif", "lnQN-X_h2qE", 70,
                R.string.barra_m2_5, MainActivity12.class, MainActivity13.class,
                Clase11ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
