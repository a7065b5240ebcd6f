/*
 * Sets up the Entreno_5 routine screen by passing fixed resources to ClaseActivity. It lists the
 * exercises of the set, and MainActivity1 of Entreno_5 is the first exercise class passed. The
 * pause classes of Entreno_5 name Clase13ActivityEntreno5 and DialogInfoClase13Entreno5 as their
 * last two arguments, which ties each step back to this routine.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.ClaseB_13Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase13ActivityEntreno5 extends ClaseActivity {

    public Clase13ActivityEntreno5() {
        // The name, description, gif-name and string arrays are parallel, with eight entries each,
        // so index i describes the same exercise in all four; the matching keys such as
        // barra_m3_1, Desc_barra_m3_1 and barra_m3_1.gif show this. Indexes 4 and 5 both hold
        // barra_m3_18, and inserting or removing an entry shifts every later index. Here 35 is
        // passed as a String, not an int. The two-element int array holds the muscle strings
        // musculo_12 and musculo_5.
        super(R.layout.activity_clase_weider_dos_musculos, R.drawable.clases_b_13, R.string.rutinas5, R.string.dia7,
                new int[]{R.string.musculo_12, R.string.musculo_5},
                new int[]{R.string.barra_m3_1, R.string.barra_m3_15, R.string.barra_m3_5, R.string.barra_m3_8,
                    R.string.barra_m3_18, R.string.barra_m3_18, R.string.barra_m3_19, R.string.barra_m3_12},
                new int[]{R.string.Desc_barra_m3_1, R.string.Desc_barra_m3_15, R.string.Desc_barra_m3_5,
                    R.string.Desc_barra_m3_8, R.string.Desc_barra_m3_18, R.string.Desc_barra_m3_18,
                    R.string.Desc_barra_m3_19, R.string.Desc_barra_m3_12},
                new String[]{"barra_m3_1.gif", "barra_m3_15.gif", "barra_m3_5.gif", "barra_m3_8.gif", "barra_m3_18.gif",
                    "barra_m3_18.gif", "barra_m3_19.gif", "barra_m3_12.gif"},
                new String[]{"UXKtMxFOe6M", "2kt9o2PNYZ0", "_aokq5sk1fw", "s9szaaMkMdY", "OG1K_3Lls78", "OG1K_3Lls78",
                    "y5LfrMt0UP0", "mIqi3sd2oDY"},
                "35", MainActivity1.class, ClaseB_13Activity.class);
    }
}
