/*
 * Configures the day-five screen of this group. It passes parallel exercise arrays and classes to
 * ClaseActivity, with MainActivity1 as the starting step and ClaseB_8Activity as the other screen
 * class.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.ClaseB_8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase8ActivityEntreno5 extends ClaseActivity {

    public Clase8ActivityEntreno5() {
        // The four non-empty arrays are parallel, one entry per exercise in the same order. For
        // example, index 2 gives barra_m8_1, Desc_barra_m8_1, barra_m8_1.gif and "EM6dZSEsgFk",
        // the same set used by MainActivity10 and Pause_10. Reordering one array without the
        // others breaks that pairing.
        super(R.layout.activity_clase_weider, R.drawable.clases_b_06, R.string.dia5, R.string.musculo_9,
                new int[]{},
                new int[]{R.string.barra_m9_1, R.string.barra_m9_4, R.string.barra_m8_1, R.string.barra_m8_9},
                new int[]{R.string.Desc_barra_m9_1, R.string.Desc_barra_m9_4, R.string.Desc_barra_m8_1,
                    R.string.Desc_barra_m8_9},
                new String[]{"barra_m9_1.gif", "barra_m9_4.gif", "barra_m8_1.gif", "barra_m8_9.gif"},
                new String[]{"BcYNMC6P5To", "qIvyeeHmMRQ", "EM6dZSEsgFk", "psuFzZ1UwhE"},
                "35", MainActivity1.class, ClaseB_8Activity.class);
    }
}
