/*
 * Describes the Entreno_8 routine to ClaseActivity as parallel arrays of exercise data, plus the
 * entry and parent classes. Every Entreno_8 exercise and pause screen passes this class back, and
 * the arrays list exercises in the same order the screens walk through them.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.ClaseB_12Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Declares no members; the routine's whole content is the argument list below.
 */
public class Clase12ActivityEntreno8 extends ClaseActivity {

    /**
     * The four arrays each hold eight entries aligned by index, so a name, description, gif and
     * short string belong together. For example, index 3 pairs barra_m7_17 with barra_m7_17.gif.
     * The first four entries are m7 and the last four m6, matching the order musculo_7 then
     * musculo_6. Editing one array means editing all four. Here 35 is passed as a String, whereas
     * exercise screens pass the int 35. MainActivity1 is the first screen of the chain.
     */
    public Clase12ActivityEntreno8() {
        super(R.layout.activity_clase_weider_dos_musculos, R.drawable.clases_b_12, R.string.rutinas8, R.string.dia13,
                new int[]{R.string.musculo_7, R.string.musculo_6},
                new int[]{R.string.barra_m7_1, R.string.barra_m7_22, R.string.barra_m7_12, R.string.barra_m7_17,
                    R.string.barra_m6_1, R.string.barra_m6_7, R.string.barra_m6_9, R.string.barra_m6_10},
                new int[]{R.string.Desc_barra_m7_1, R.string.Desc_barra_m7_22, R.string.Desc_barra_m7_12,
                    R.string.Desc_barra_m7_17, R.string.Desc_barra_m6_1, R.string.Desc_barra_m6_7,
                    R.string.Desc_barra_m6_9, R.string.Desc_barra_m6_10},
                new String[]{"barra_m7_1.gif", "barra_m7_22.gif", "barra_m7_12.gif", "barra_m7_17.gif",
                    "barra_m6_1.gif", "barra_m6_7.gif", "barra_m6_9.gif", "barra_m6_10.gif"},
                new String[]{"mpffm4_mJKE", "G82bd1oOk1E", "5pr-9FUZFX0", "2U73BepNO-I", "sZkBV9rtU_k", "6ziWZDfg4no",
                    "GPAhm5A-am4", "2UcTzFrPGJ0"},
                "35", MainActivity1.class, ClaseB_12Activity.class);
    }
}
