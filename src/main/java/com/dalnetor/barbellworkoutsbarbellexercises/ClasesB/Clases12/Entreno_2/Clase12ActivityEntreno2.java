/*
 * Sets up the Entreno_2 workout overview as a ClaseActivity with a two-muscle layout and eight
 * exercises. The exercise names, descriptions, gif file names and strings are parallel arrays, so
 * index 0 of each belongs together: barra_m2_1, Desc_barra_m2_1, barra_m2_1.gif and the string
 * that MainActivity files pair with that gif.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.ClaseB_12Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase12ActivityEntreno2 extends ClaseActivity {

    /**
     * The four arrays after the muscle pair must stay the same length (eight each) and in the same
     * order, or names, descriptions and gifs fall out of step. The same order and gif names appear
     * in DialogInfoClase12Entreno2. The String "35" and the two classes, MainActivity1 of
     * Entreno_2 and ClaseB_12Activity, complete the setup.
     */
    public Clase12ActivityEntreno2() {
        super(R.layout.activity_clase_weider_dos_musculos, R.drawable.clases_b_12, R.string.rutinas2, R.string.dia2,
                new int[]{R.string.musculo_2, R.string.musculo_9},
                new int[]{R.string.barra_m2_1, R.string.barra_m2_3, R.string.barra_m2_5, R.string.barra_m2_8,
                    R.string.barra_m9_3, R.string.barra_m9_7, R.string.barra_m9_10, R.string.barra_m9_8},
                new int[]{R.string.Desc_barra_m2_1, R.string.Desc_barra_m2_3, R.string.Desc_barra_m2_5,
                    R.string.Desc_barra_m2_8, R.string.Desc_barra_m9_3, R.string.Desc_barra_m9_7,
                    R.string.Desc_barra_m9_10, R.string.Desc_barra_m9_8},
                new String[]{"barra_m2_1.gif", "barra_m2_3.gif", "barra_m2_5.gif", "barra_m2_8.gif", "barra_m9_3.gif",
                    "barra_m9_7.gif", "barra_m9_10.gif", "barra_m9_8.gif"},
                new String[]{"yrEfR4WEiRk", "HTWaWHZBueY", "2e77cHGVTAk", "4O2HCJJOR-8", "Hh1lqhK6txM", "SMvzBHcu_UI",
                    "ochDgxyniyw", "ZKWJK4TNk4k"},
                "35", MainActivity1.class, ClaseB_12Activity.class);
    }
}
