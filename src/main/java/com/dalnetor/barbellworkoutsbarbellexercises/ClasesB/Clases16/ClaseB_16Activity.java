/*
 * Describes the Clases16 routine as data for ClaseActivity: a layout, image and title strings, an
 * empty int array, then four parallel eight-entry arrays of exercise names, descriptions, gif file
 * names and other strings. It ends with "35", the first workout class and RutinasActivity. The
 * arrays line up by index.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class ClaseB_16Activity extends ClaseActivity {

    public ClaseB_16Activity() {
        // Index i names the same exercise in all four arrays. For example, index 4 is barra_m3_6,
        // Desc_barra_m3_6 and "barra_m3_6.gif", and the fourth array's entry at index 4 is the
        // same string MainActivity4 of Clases15 passes with barra_m3_6. Adding or reordering an
        // exercise must touch all four arrays at the same position, or the entries stop matching.
        super(R.layout.activity_clase_weider_varios_musculos, R.drawable.clases_b_16, R.string.clases_b_16, R.string.Desc_clases_b_16,
                new int[]{},
                new int[]{R.string.barra_m1_1, R.string.barra_m3_1, R.string.barra_m6_3, R.string.barra_m7_1,
                    R.string.barra_m3_6, R.string.barra_m9_1, R.string.barra_m2_1, R.string.barra_m8_1},
                new int[]{R.string.Desc_barra_m1_1, R.string.Desc_barra_m3_1, R.string.Desc_barra_m6_3,
                    R.string.Desc_barra_m7_1, R.string.Desc_barra_m3_6, R.string.Desc_barra_m9_1,
                    R.string.Desc_barra_m2_1, R.string.Desc_barra_m8_1},
                new String[]{"barra_m1_1.gif", "barra_m3_1.gif", "barra_m6_3.gif", "barra_m7_1.gif", "barra_m3_6.gif",
                    "barra_m9_1.gif", "barra_m2_1.gif", "barra_m8_1.gif"},
                new String[]{"0O0t3Ajkv4A", "UXKtMxFOe6M", "oqsJHWUQLtI", "mpffm4_mJKE", "NIODZmelDQI", "BcYNMC6P5To",
                    "yrEfR4WEiRk", "EM6dZSEsgFk"},
                "35", MainActivity1.class, RutinasActivity.class);
    }
}
