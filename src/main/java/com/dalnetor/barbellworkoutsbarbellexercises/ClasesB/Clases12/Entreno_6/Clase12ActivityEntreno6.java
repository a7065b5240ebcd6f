/*
 * Configures the Entreno_6 entry class by passing ClaseActivity a layout, a drawable, two title
 * strings and five parallel arrays. The first array has two entries; the other four have eight
 * each and are index-aligned, so position i in the names, descriptions, gif files and text keys
 * all describe the same item.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.ClaseB_12Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase12ActivityEntreno6 extends ClaseActivity {

    public Clase12ActivityEntreno6() {
        // Entries 0 to 3 use barra_m2 keys and entries 4 to 7 use barra_m9 keys, matching
        // musculo_2 and musculo_9 in the two-entry array; MainActivity1.class is passed with
        // ClaseB_12Activity.class, and this count is the String "35", not an int.
        super(R.layout.activity_clase_weider_dos_musculos, R.drawable.clases_b_12, R.string.rutinas6, R.string.dia8,
                new int[]{R.string.musculo_2, R.string.musculo_9},
                new int[]{R.string.barra_m2_1, R.string.barra_m2_12, R.string.barra_m2_3, R.string.barra_m2_2,
                    R.string.barra_m9_3, R.string.barra_m9_7, R.string.barra_m9_1, R.string.barra_m9_5},
                new int[]{R.string.Desc_barra_m2_1, R.string.Desc_barra_m2_12, R.string.Desc_barra_m2_3,
                    R.string.Desc_barra_m2_2, R.string.Desc_barra_m9_3, R.string.Desc_barra_m9_7,
                    R.string.Desc_barra_m9_1, R.string.Desc_barra_m9_5},
                new String[]{"barra_m2_1.gif", "barra_m2_12.gif", "barra_m2_3.gif", "barra_m2_2.gif", "barra_m9_3.gif",
                    "barra_m9_7.gif", "barra_m9_1.gif", "barra_m9_5.gif"},
                new String[]{"yrEfR4WEiRk", "o9Fhu6_0WL0", "HTWaWHZBueY", "MEdbLbPm65E", "Hh1lqhK6txM", "SMvzBHcu_UI",
                    "BcYNMC6P5To", "pSS4m5o-L2o"},
                "35", MainActivity1.class, ClaseB_12Activity.class);
    }
}
