/*
 * A ClaseActivity subclass for Entreno_9, set up only by constructor arguments. It passes the
 * musculo_1 and musculo_2 strings and eight exercises as parallel arrays of titles, Desc_ strings,
 * gif names and id strings. It also names MainActivity1 and ClaseB_9Activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.ClaseB_9Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase9ActivityEntreno9 extends ClaseActivity {

    public Clase9ActivityEntreno9() {
        // The four arrays line up by position, so the fourth entry in each belongs to barra_m1_8
        // and its id string is the one Pause_11 and Pause_12 pass. The first four entries come
        // from the m1 group and the last four from the m2 group. Here 35 is given as a String
        // rather than an int.
        super(R.layout.activity_clase_weider_dos_musculos, R.drawable.clases_b_09, R.string.rutinas9, R.string.dia14,
                new int[]{R.string.musculo_1, R.string.musculo_2},
                new int[]{R.string.barra_m1_1, R.string.barra_m1_7, R.string.barra_m1_5, R.string.barra_m1_8,
                    R.string.barra_m2_3, R.string.barra_m2_7, R.string.barra_m2_10, R.string.barra_m2_8},
                new int[]{R.string.Desc_barra_m1_1, R.string.Desc_barra_m1_7, R.string.Desc_barra_m1_5,
                    R.string.Desc_barra_m1_8, R.string.Desc_barra_m2_3, R.string.Desc_barra_m2_7,
                    R.string.Desc_barra_m2_10, R.string.Desc_barra_m2_8},
                new String[]{"barra_m1_1.gif", "barra_m1_7.gif", "barra_m1_5.gif", "barra_m1_8.gif", "barra_m2_3.gif",
                    "barra_m2_7.gif", "barra_m2_10.gif", "barra_m2_8.gif"},
                new String[]{"0O0t3Ajkv4A", "ECw9noQZVXE", "hkuK253k2YA", "X7-hLipTyZY", "HTWaWHZBueY", "vrF4ay46-Mu",
                    "E_YTRdNN9Z8", "4O2HCJJOR-8"},
                "35", MainActivity1.class, ClaseB_9Activity.class);
    }
}
