/*
 * Rest screen in the third workout linking its MainActivity9 and MainActivity10 by passing fixed
 * values to PausaActivity; these workout classes are Entreno_3's, not the same-named ones in
 * Entreno_2.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_10 extends PausaActivity {

    public Pause_10() {
        // Uses the DialogInfoGiantSet from Clases2.nivel_3 rather than the Clases3 one the second
        // workout passes; the int slot holds 90, higher than the 70 and 10 the other pauses pass,
        // next to barra_m2_4 and barra_m2_3.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_11, R.id.ejer10,
                R.string.barra_m2_4, R.string.Desc_barra_m2_4, "barra_m2_4.gif", "lnQN-X_h2qE", 90,
                R.string.barra_m2_3, MainActivity9.class, MainActivity10.class,
                Clase11ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
