/*
 * Defines the Clases15 routine screen on top of ClaseActivity from parallel resource arrays,
 * naming MainActivity1 as its first exercise class and RutinasActivity as the other activity
 * class.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class ClaseB_15Activity extends ClaseActivity {

    public ClaseB_15Activity() {
        // The first array is empty. The name, description, gif and string arrays each hold eight
        // entries aligned by index, and barra_m3_1 and barra_m3_6 occur twice, at positions 0/2
        // and 1/3. Editing one array without the others would mismatch the entries. The string
        // "35" here is text, whereas exercise screens pass 35 as an int.
        super(R.layout.activity_clase_weider_varios_musculos, R.drawable.clases_b_15, R.string.clases_b_15, R.string.Desc_clases_b_15,
                new int[]{},
                new int[]{R.string.barra_m3_1, R.string.barra_m3_6, R.string.barra_m3_1, R.string.barra_m3_6,
                    R.string.barra_m3_3, R.string.barra_m3_19, R.string.barra_m3_21, R.string.barra_m3_15},
                new int[]{R.string.Desc_barra_m3_1, R.string.Desc_barra_m3_6, R.string.Desc_barra_m3_1,
                    R.string.Desc_barra_m3_6, R.string.Desc_barra_m3_3, R.string.Desc_barra_m3_19,
                    R.string.Desc_barra_m3_21, R.string.Desc_barra_m3_15},
                new String[]{"barra_m3_1.gif", "barra_m3_6.gif", "barra_m3_1.gif", "barra_m3_6.gif", "barra_m3_3.gif",
                    "barra_m3_19.gif", "barra_m3_21.gif", "barra_m3_15.gif"},
                new String[]{"UXKtMxFOe6M", "NIODZmelDQI", "UXKtMxFOe6M", "NIODZmelDQI", "p7xAbiCStyE", "y5LfrMt0UP0",
                    "c92QRrBHM30", "2kt9o2PNYZ0"},
                "35", MainActivity1.class, RutinasActivity.class);
    }
}
