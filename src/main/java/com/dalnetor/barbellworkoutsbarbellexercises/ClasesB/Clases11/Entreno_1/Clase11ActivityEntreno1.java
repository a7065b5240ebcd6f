/*
 * Settings for the first routine of the Clases11 group. It passes ClaseActivity a layout,
 * drawable, day and muscle strings, and parallel exercise arrays. MainActivity1 and
 * ClaseB_11Activity are the only classes it hands over.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.ClaseB_11Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase11ActivityEntreno1 extends ClaseActivity {

    /**
     * Each four-entry array lines up by index; for example, index 1 holds barra_m1_4,
     * Desc_barra_m1_4, barra_m1_4.gif and its id string. The list alternates m1_1 and m1_4 twice.
     * The first int array is empty, and 35 is passed as a String here.
     */
    public Clase11ActivityEntreno1() {
        super(R.layout.activity_clase_weider, R.drawable.clases_b_11, R.string.dia1, R.string.musculo_1,
                new int[]{},
                new int[]{R.string.barra_m1_1, R.string.barra_m1_4, R.string.barra_m1_1, R.string.barra_m1_4},
                new int[]{R.string.Desc_barra_m1_1, R.string.Desc_barra_m1_4, R.string.Desc_barra_m1_1,
                    R.string.Desc_barra_m1_4},
                new String[]{"barra_m1_1.gif", "barra_m1_4.gif", "barra_m1_1.gif", "barra_m1_4.gif"},
                new String[]{"0O0t3Ajkv4A", "8MSIKTs9b24", "0O0t3Ajkv4A", "8MSIKTs9b24"},
                "35", MainActivity1.class, ClaseB_11Activity.class);
    }
}
