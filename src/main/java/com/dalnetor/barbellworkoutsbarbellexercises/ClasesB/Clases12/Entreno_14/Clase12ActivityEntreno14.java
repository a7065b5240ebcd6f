/*
 * Configures the Entreno_14 routine screen by handing ClaseActivity a layout, an image and two
 * title strings. It also passes a two-entry muscle array and four parallel eight-entry exercise
 * arrays. Finally it hands over MainActivity1 of Entreno_14 and ClaseB_12Activity as the two
 * classes it links to.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.ClaseB_12Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Has no fields or overrides, so the whole routine is defined by the constructor arguments.
 */
public class Clase12ActivityEntreno14 extends ClaseActivity {

    /**
     * Entry i of the names, descriptions, gif names and keys describes one exercise, so an edit
     * must touch all four arrays at the same index. For example, index 0 and index 3 both hold the
     * barra_m2_1 set. The four barra_m2 entries precede the four barra_m1 ones, in the same order
     * as musculo_2 before musculo_1. The count "35" is a String here.
     */
    public Clase12ActivityEntreno14() {
        super(R.layout.activity_clase_weider_dos_musculos, R.drawable.clases_b_12, R.string.rutinas14, R.string.dia23,
                new int[]{R.string.musculo_2, R.string.musculo_1},
                new int[]{R.string.barra_m2_1, R.string.barra_m2_2, R.string.barra_m2_5, R.string.barra_m2_1,
                    R.string.barra_m1_3, R.string.barra_m1_7, R.string.barra_m1_10, R.string.barra_m1_8},
                new int[]{R.string.Desc_barra_m2_1, R.string.Desc_barra_m2_2, R.string.Desc_barra_m2_5,
                    R.string.Desc_barra_m2_1, R.string.Desc_barra_m1_3, R.string.Desc_barra_m1_7,
                    R.string.Desc_barra_m1_10, R.string.Desc_barra_m1_8},
                new String[]{"barra_m2_1.gif", "barra_m2_2.gif", "barra_m2_5.gif", "barra_m2_1.gif", "barra_m1_3.gif",
                    "barra_m1_7.gif", "barra_m1_10.gif", "barra_m1_8.gif"},
                new String[]{"yrEfR4WEiRk", "MEdbLbPm65E", "2e77cHGVTAk", "yrEfR4WEiRk", "KI05yvHOIBk", "ECw9noQZVXE",
                    "yeTtpNDL0k8", "X7-hLipTyZY"},
                "35", MainActivity1.class, ClaseB_12Activity.class);
    }
}
