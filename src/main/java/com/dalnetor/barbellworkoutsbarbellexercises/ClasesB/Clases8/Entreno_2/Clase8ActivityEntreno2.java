/*
 * Clase8ActivityEntreno2 passes constants to the ClaseActivity constructor for the Entreno_2
 * package, using the weider layout and the shared clases_b_08 drawable. It lists four exercises
 * and names Entreno_2's MainActivity1 and ClaseB_8Activity as its two class arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.ClaseB_8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase8ActivityEntreno2 extends ClaseActivity {

    public Clase8ActivityEntreno2() {
        // The first int array is empty, and the four arrays after it are written in matching
        // order. Index 2, for example, pairs barra_m2_7 with Desc_barra_m2_7, "barra_m2_7.gif" and
        // "vrF4ay46-Mu", so an added exercise keeps that pairing only if it goes at the same index
        // in all four. "35" is passed as a String.
        super(R.layout.activity_clase_weider, R.drawable.clases_b_08, R.string.dia2, R.string.musculo_2,
                new int[]{},
                new int[]{R.string.barra_m2_1, R.string.barra_m2_6, R.string.barra_m2_7, R.string.barra_m2_12},
                new int[]{R.string.Desc_barra_m2_1, R.string.Desc_barra_m2_6, R.string.Desc_barra_m2_7,
                    R.string.Desc_barra_m2_12},
                new String[]{"barra_m2_1.gif", "barra_m2_6.gif", "barra_m2_7.gif", "barra_m2_12.gif"},
                new String[]{"yrEfR4WEiRk", "5HB0bc4sGpQ", "vrF4ay46-Mu", "o9Fhu6_0WL0"},
                "35", MainActivity1.class, ClaseB_8Activity.class);
    }
}
