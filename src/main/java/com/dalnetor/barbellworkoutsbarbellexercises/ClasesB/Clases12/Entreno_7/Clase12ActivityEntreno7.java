/*
 * Configures the Entreno_7 routine screen for ClaseActivity: a layout, an image, two string
 * resources, a two-entry musculo array, four parallel eight-entry exercise arrays, a "35" value,
 * the MainActivity1 class and the ClaseB_12Activity class. Every workout and pause class in this
 * package passes this class as its second-to-last argument.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.ClaseB_12Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Has no members besides the constructor, so all behaviour is inherited from ClaseActivity.
 */
public class Clase12ActivityEntreno7 extends ClaseActivity {

    /**
     * Index i of the name, description, gif and string arrays refers to the same barra_m3
     * exercise, so an edit must touch all four at the same index. Shown screens follow this order:
     * MainActivity1–2 use entry 0 (barra_m3_1), MainActivity10–12 entry 3 (barra_m3_8),
     * MainActivity13–14 entry 4 (barra_m3_3). The "35" is a String here, while exercise screens
     * pass int 35.
     */
    public Clase12ActivityEntreno7() {
        super(R.layout.activity_clase_weider_dos_musculos, R.drawable.clases_b_12, R.string.rutinas7, R.string.dia9,
                new int[]{R.string.musculo_7, R.string.musculo_6},
                new int[]{R.string.barra_m3_1, R.string.barra_m3_15, R.string.barra_m3_5, R.string.barra_m3_8,
                    R.string.barra_m3_3, R.string.barra_m3_7, R.string.barra_m3_10, R.string.barra_m3_14},
                new int[]{R.string.Desc_barra_m3_1, R.string.Desc_barra_m3_15, R.string.Desc_barra_m3_5,
                    R.string.Desc_barra_m3_8, R.string.Desc_barra_m3_3, R.string.Desc_barra_m3_7,
                    R.string.Desc_barra_m3_10, R.string.Desc_barra_m3_14},
                new String[]{"barra_m3_1.gif", "barra_m3_15.gif", "barra_m3_5.gif", "barra_m3_8.gif", "barra_m3_3.gif",
                    "barra_m3_7.gif", "barra_m3_10.gif", "barra_m3_14.gif"},
                new String[]{"UXKtMxFOe6M", "2kt9o2PNYZ0", "_aokq5sk1fw", "s9szaaMkMdY", "p7xAbiCStyE", "0DKT1f5h0wM",
                    "E3_Kr-3FZwE", "c1yUntywnEM"},
                "35", MainActivity1.class, ClaseB_12Activity.class);
    }
}
