/*
 * Configures the class screen for Entreno_3 by passing constant resources to ClaseActivity, with
 * no logic beyond the constructor. It hands over a layout, a drawable, two string ids and an empty
 * int array. It also passes four parallel arrays of nine entries each, the string literal "35",
 * the first workout class of Entreno_3 and ClaseB_8Activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.ClaseB_8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase8ActivityEntreno3 extends ClaseActivity {

    public Clase8ActivityEntreno3() {
        // The four nine-entry arrays line up by index. Entry 2, for example, is
        // R.string.barra_m3_22, R.string.Desc_barra_m3_22, "barra_m3_22.gif" and the third string
        // of the last array. Adding, removing or reordering an exercise therefore means editing
        // all four arrays at the same position, or the entries stop matching.
        super(R.layout.activity_clase_giantset, R.drawable.clases_b_08, R.string.dia3, R.string.musculo_3,
                new int[]{},
                new int[]{R.string.barra_m3_1, R.string.barra_m3_7, R.string.barra_m3_22, R.string.barra_m3_20,
                    R.string.barra_m3_4, R.string.barra_m3_10, R.string.barra_m3_16, R.string.barra_m3_21,
                    R.string.barra_m3_5},
                new int[]{R.string.Desc_barra_m3_1, R.string.Desc_barra_m3_7, R.string.Desc_barra_m3_22,
                    R.string.Desc_barra_m3_20, R.string.Desc_barra_m3_4, R.string.Desc_barra_m3_10,
                    R.string.Desc_barra_m3_16, R.string.Desc_barra_m3_21, R.string.Desc_barra_m3_5},
                new String[]{"barra_m3_1.gif", "barra_m3_7.gif", "barra_m3_22.gif", "barra_m3_20.gif", "barra_m3_4.gif",
                    "barra_m3_10.gif", "barra_m3_16.gif", "barra_m3_21.gif", "barra_m3_5.gif"},
                new String[]{"UXKtMxFOe6M", "0DKT1f5h0wM", "KAyAw02knWM", "1FDYUAsPMV8", "QTMg2_gVyXU", "E3_Kr-3FZwE",
                    "2uAObACxP5A", "c92QRrBHM30", "_aokq5sk1fw"},
                "35", MainActivity1.class, ClaseB_8Activity.class);
    }
}
