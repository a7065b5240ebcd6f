/*
 * Configures the first Clases13 routine for ClaseActivity. It passes two muscle strings, then
 * eight exercises described by four parallel arrays of names, descriptions, gif files and id
 * strings, then the text "35", MainActivity1, and ClaseB_13Activity, which lists this routine at
 * index 0.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.ClaseB_13Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase13ActivityEntreno1 extends ClaseActivity {

    public Clase13ActivityEntreno1() {
        // Index i must line up across all four exercise arrays. Index 3, for example, holds
        // barra_m1_8, Desc_barra_m1_8, barra_m1_8.gif and the id string Pause_10 also pairs with
        // that gif. The 35 is a String here, while the steps pass the int 35 and the pauses pass
        // 60.
        super(R.layout.activity_clase_weider_dos_musculos, R.drawable.clases_b_13, R.string.rutinas1, R.string.dia1,
                new int[]{R.string.musculo_1, R.string.musculo_8},
                new int[]{R.string.barra_m1_1, R.string.barra_m1_7, R.string.barra_m1_5, R.string.barra_m1_8,
                    R.string.barra_m8_3, R.string.barra_m8_7, R.string.barra_m8_10, R.string.barra_m8_8},
                new int[]{R.string.Desc_barra_m1_1, R.string.Desc_barra_m1_7, R.string.Desc_barra_m1_5,
                    R.string.Desc_barra_m1_8, R.string.Desc_barra_m8_3, R.string.Desc_barra_m8_7,
                    R.string.Desc_barra_m8_10, R.string.Desc_barra_m8_8},
                new String[]{"barra_m1_1.gif", "barra_m1_7.gif", "barra_m1_5.gif", "barra_m1_8.gif", "barra_m8_3.gif",
                    "barra_m8_7.gif", "barra_m8_10.gif", "barra_m8_8.gif"},
                new String[]{"0O0t3Ajkv4A", "ECw9noQZVXE", "hkuK253k2YA", "X7-hLipTyZY", "TuJr1qIi23A", "ArEkpNtyN3k",
                    "rfYorR_LMs4", "ZtCjsJIunA4"},
                "35", MainActivity1.class, ClaseB_13Activity.class);
    }
}
