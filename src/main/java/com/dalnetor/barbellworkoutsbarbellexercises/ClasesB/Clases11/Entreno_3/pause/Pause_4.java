/*
 * Sets up the Entreno_3 pause that links MainActivity3 to MainActivity4 by passing every value to
 * the PausaActivity constructor. Its exercise strings, gif name and companion string are the ones
 * MainActivity4 passes, which keeps the two classes in agreement.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_4 extends PausaActivity {

    public Pause_4() {
        // 70 takes the place of the 10 that Pause_3, Pause_5 and Pause_6 pass. Pause_7 also passes
        // 70, and both sit where the sequence moves from barra_m2_3 back to barra_m2_1.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_11, R.id.ejer4,
                R.string.barra_m2_1, R.string.Desc_barra_m2_1, "barra_m2_1.gif", "yrEfR4WEiRk", 70,
                R.string.barra_m2_3, MainActivity3.class, MainActivity4.class,
                Clase11ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
