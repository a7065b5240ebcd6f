/*
 * Configures the day-four screen of this group by passing fixed arrays and classes to
 * ClaseActivity. MainActivity1 is its starting exercise class, and ClaseB_8Activity is the other
 * screen class it receives.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_4;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.ClaseB_8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_4.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase8ActivityEntreno4 extends ClaseActivity {

    public Clase8ActivityEntreno4() {
        // The last four arrays are parallel, each holding one entry for barra_m7_1. Name,
        // description, gif file name and identifier string must stay at matching indexes. The
        // first int array is left empty, and 35 is passed as the string "35", not an int.
        super(R.layout.activity_clase_weider, R.drawable.clases_b_08, R.string.dia4, R.string.musculo_7,
                new int[]{},
                new int[]{R.string.barra_m7_1},
                new int[]{R.string.Desc_barra_m7_1},
                new String[]{"barra_m7_1.gif"},
                new String[]{"mpffm4_mJKE"},
                "35", MainActivity1.class, ClaseB_8Activity.class);
    }
}
