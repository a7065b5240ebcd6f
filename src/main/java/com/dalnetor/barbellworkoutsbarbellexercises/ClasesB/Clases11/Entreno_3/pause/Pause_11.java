/*
 * Configures the third workout's pause between MainActivity10 and MainActivity11 of Entreno_3,
 * forwarding constants to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_11 extends PausaActivity {

    public Pause_11() {
        // barra_m2_4 appears both as the main exercise and in the preceding-title slot, and
        // Pause_10 also passes barra_m2_4 as its exercise; Pause_14 repeats this exact resource
        // pattern with the same 10.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_11, R.id.ejer11,
                R.string.barra_m2_4, R.string.Desc_barra_m2_4, "barra_m2_4.gif", "lnQN-X_h2qE", 10,
                R.string.barra_m2_4, MainActivity10.class, MainActivity11.class,
                Clase11ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
