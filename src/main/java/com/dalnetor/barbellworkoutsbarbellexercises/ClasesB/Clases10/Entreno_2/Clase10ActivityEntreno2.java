/*
 * Configures the Entreno_2 routine screen by forwarding to ClaseActivity the routine's two muscle
 * strings, its eight exercises as parallel arrays, the string 35, and the classes MainActivity1
 * and ClaseB_10Activity, with no logic of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.ClaseB_10Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase10ActivityEntreno2 extends ClaseActivity {

    public Clase10ActivityEntreno2() {
        // Index i of the name, description, gif and identifier arrays describes one exercise; for
        // example, index 3 is barra_m3_8 with Desc_barra_m3_8, barra_m3_8.gif and the same
        // identifier MainActivity10 passes. All four arrays must therefore keep eight entries in
        // the same order.
        super(R.layout.activity_clase_weider_dos_musculos, R.drawable.clases_b_10, R.string.rutinas2, R.string.dia2,
                new int[]{R.string.musculo_3, R.string.musculo_4},
                new int[]{R.string.barra_m3_1, R.string.barra_m3_15, R.string.barra_m3_5, R.string.barra_m3_8,
                    R.string.barra_m3_4, R.string.barra_m3_7, R.string.barra_m3_10, R.string.barra_m3_25},
                new int[]{R.string.Desc_barra_m3_1, R.string.Desc_barra_m3_15, R.string.Desc_barra_m3_5,
                    R.string.Desc_barra_m3_8, R.string.Desc_barra_m3_4, R.string.Desc_barra_m3_7,
                    R.string.Desc_barra_m3_10, R.string.Desc_barra_m3_25},
                new String[]{"barra_m3_1.gif", "barra_m3_15.gif", "barra_m3_5.gif", "barra_m3_8.gif", "barra_m3_4.gif",
                    "barra_m3_7.gif", "barra_m3_10.gif", "barra_m3_25.gif"},
                new String[]{"UXKtMxFOe6M", "2kt9o2PNYZ0", "_aokq5sk1fw", "s9szaaMkMdY", "QTMg2_gVyXU", "0DKT1f5h0wM",
                    "E3_Kr-3FZwE", "iRocVAoL8Ho"},
                "35", MainActivity1.class, ClaseB_10Activity.class);
    }
}
