/*
 * Configures ClaseActivity for Entreno_12 through a single constructor call, passing eight
 * exercises as four index-aligned arrays: titles, descriptions, gif names and identifiers. It
 * names MainActivity1 and ClaseB_12Activity as its two classes and keeps no state of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.ClaseB_12Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase12ActivityEntreno12 extends ClaseActivity {

    /**
     * Index 3 ties together barra_m7_8, Desc_barra_m7_8, barra_m7_8.gif and the identifier
     * Pause_10 also passes, so the arrays stay aligned only if all four are edited together. The
     * four m7 entries precede the four m6 ones, in the same order as musculo_7 before musculo_6.
     */
    public Clase12ActivityEntreno12() {
        super(R.layout.activity_clase_weider_dos_musculos, R.drawable.clases_b_12, R.string.rutinas12, R.string.dia19,
                new int[]{R.string.musculo_7, R.string.musculo_6},
                new int[]{R.string.barra_m7_1, R.string.barra_m7_15, R.string.barra_m7_5, R.string.barra_m7_8,
                    R.string.barra_m6_3, R.string.barra_m6_7, R.string.barra_m6_10, R.string.barra_m6_8},
                new int[]{R.string.Desc_barra_m7_1, R.string.Desc_barra_m7_15, R.string.Desc_barra_m7_5,
                    R.string.Desc_barra_m7_8, R.string.Desc_barra_m6_3, R.string.Desc_barra_m6_7,
                    R.string.Desc_barra_m6_10, R.string.Desc_barra_m6_8},
                new String[]{"barra_m7_1.gif", "barra_m7_15.gif", "barra_m7_5.gif", "barra_m7_8.gif", "barra_m6_3.gif",
                    "barra_m6_7.gif", "barra_m6_10.gif", "barra_m6_8.gif"},
                new String[]{"mpffm4_mJKE", "E_l9EiQOvlU", "uzgmDpCYrDU", "I4uDAyk25nw", "oqsJHWUQLtI", "6ziWZDfg4no",
                    "2UcTzFrPGJ0", "w8tq3-9aLWc"},
                "35", MainActivity1.class, ClaseB_12Activity.class);
    }
}
