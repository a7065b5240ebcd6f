/*
 * Rest screen of the third workout placed after MainActivity11 and before MainActivity12 in
 * Entreno_3, set up only through the PausaActivity constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_12 extends PausaActivity {

    public Pause_12() {
        // Switches the main exercise to barra_m2_5 with its own gif and id literal, keeping
        // barra_m2_4, the exercise Pause_11 passes, in the preceding-title slot; Pause_15 and
        // Pause_18 pass this same set.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_11, R.id.ejer12,
                R.string.barra_m2_5, R.string.Desc_barra_m2_5, "barra_m2_5.gif", "2e77cHGVTAk", 10,
                R.string.barra_m2_4, MainActivity11.class, MainActivity12.class,
                Clase11ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
