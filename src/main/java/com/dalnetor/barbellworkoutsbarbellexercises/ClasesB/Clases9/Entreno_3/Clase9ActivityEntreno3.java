/*
 * Builds the Entreno_3 class screen by giving ClaseActivity two muscle names and four parallel
 * arrays of eight exercise entries each, plus the MainActivity1 and ClaseB_9Activity classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.ClaseB_9Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase9ActivityEntreno3 extends ClaseActivity {

    public Clase9ActivityEntreno3() {
        // The arrays line up by index; for example, index 2 is barra_m3_5 in the name, description
        // and gif arrays. The string at the same index pairs with that gif in the pause screens,
        // such as "UXKtMxFOe6M" with barra_m3_1.gif in Pause_2. The order is not numeric but
        // follows the pause sequence: Pause_2 and Pause_3 use m3_1, and Pause_4 to Pause_6 use
        // m3_15. The value "35" is passed as a String here, unlike the int in the exercise
        // screens.
        super(R.layout.activity_clase_weider_dos_musculos, R.drawable.clases_b_09, R.string.rutinas3, R.string.dia3,
                new int[]{R.string.musculo_3, R.string.musculo_4},
                new int[]{R.string.barra_m3_1, R.string.barra_m3_15, R.string.barra_m3_5, R.string.barra_m3_8,
                    R.string.barra_m3_21, R.string.barra_m3_19, R.string.barra_m3_11, R.string.barra_m3_6},
                new int[]{R.string.Desc_barra_m3_1, R.string.Desc_barra_m3_15, R.string.Desc_barra_m3_5,
                    R.string.Desc_barra_m3_8, R.string.Desc_barra_m3_21, R.string.Desc_barra_m3_19,
                    R.string.Desc_barra_m3_11, R.string.Desc_barra_m3_6},
                new String[]{"barra_m3_1.gif", "barra_m3_15.gif", "barra_m3_5.gif", "barra_m3_8.gif", "barra_m3_21.gif",
                    "barra_m3_19.gif", "barra_m3_11.gif", "barra_m3_6.gif"},
                new String[]{"UXKtMxFOe6M", "2kt9o2PNYZ0", "_aokq5sk1fw", "s9szaaMkMdY", "c92QRrBHM30", "y5LfrMt0UP0",
                    "zaeHcX6VDFU", "NIODZmelDQI"},
                "35", MainActivity1.class, ClaseB_9Activity.class);
    }
}
