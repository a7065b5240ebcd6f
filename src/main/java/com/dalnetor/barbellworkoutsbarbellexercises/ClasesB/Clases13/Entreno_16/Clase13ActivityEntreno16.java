/*
 * Builds the Entreno_16 entry class through a single ClaseActivity constructor call. The call
 * supplies two musculo strings and four parallel eight-entry lists: exercise names, descriptions,
 * gif file names and text literals. It names MainActivity1 and ClaseB_13Activity as class
 * arguments, and the Entreno_16 MainActivity and Pause classes refer back to it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.ClaseB_13Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase13ActivityEntreno16 extends ClaseActivity {

    /**
     * The four eight-entry arrays line up by index, so an edit must keep lengths and order equal.
     * For example, index 1 holds barra_m8_15, Desc_barra_m8_15, "barra_m8_15.gif" and the literal
     * Pause_4 passes with barra_m8_15. The first four entries are m8 and the last four m9, and the
     * "35" here is a String.
     */
    public Clase13ActivityEntreno16() {
        super(R.layout.activity_clase_weider_dos_musculos, R.drawable.clases_b_13, R.string.rutinas16, R.string.dia25,
                new int[]{R.string.musculo_8, R.string.musculo_9},
                new int[]{R.string.barra_m8_1, R.string.barra_m8_15, R.string.barra_m8_5, R.string.barra_m8_8,
                    R.string.barra_m9_6, R.string.barra_m9_7, R.string.barra_m9_10, R.string.barra_m9_12},
                new int[]{R.string.Desc_barra_m8_1, R.string.Desc_barra_m8_15, R.string.Desc_barra_m8_5,
                    R.string.Desc_barra_m8_8, R.string.Desc_barra_m9_6, R.string.Desc_barra_m9_7,
                    R.string.Desc_barra_m9_10, R.string.Desc_barra_m9_12},
                new String[]{"barra_m8_1.gif", "barra_m8_15.gif", "barra_m8_5.gif", "barra_m8_8.gif", "barra_m9_6.gif",
                    "barra_m9_7.gif", "barra_m9_10.gif", "barra_m9_12.gif"},
                new String[]{"EM6dZSEsgFk", "rQ8Frwc9Yb8", "1mcKbZd7SlA", "ZtCjsJIunA4", "r8hVOsK1aas", "SMvzBHcu_UI",
                    "ochDgxyniyw", "UpeQDYAVK2s"},
                "35", MainActivity1.class, ClaseB_13Activity.class);
    }
}
