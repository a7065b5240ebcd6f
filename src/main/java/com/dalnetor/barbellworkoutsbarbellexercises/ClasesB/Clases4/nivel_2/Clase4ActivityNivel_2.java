/*
 * Builds the summary screen for this superset level by handing ClaseActivity a layout, image,
 * title, description and the list of exercises. The exercise list is made of eight entries.
 * MainActivity1 from this level's workouts package is named, and so is RutinasActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase4ActivityNivel_2 extends ClaseActivity {

    public Clase4ActivityNivel_2() {
        // The four eight-entry arrays are parallel: index i in each describes one exercise, so
        // entries must be added, removed or reordered in all four together. For example, index 5
        // is barra_m7_1, Desc_barra_m7_1, "barra_m7_1.gif" and "mpffm4_mJKE", the same values
        // MainActivity14 passes. The first int array is empty, and "35" is passed as a String.
        super(R.layout.activity_clase_superset, R.drawable.clases_b_04, R.string.TipoRutina2, R.string.Desc_TipoRutina2,
                new int[]{},
                new int[]{R.string.barra_m7_2, R.string.barra_m7_3, R.string.barra_m7_18, R.string.barra_m7_15,
                    R.string.barra_m7_4, R.string.barra_m7_1, R.string.barra_m7_10, R.string.barra_m7_20},
                new int[]{R.string.Desc_barra_m7_2, R.string.Desc_barra_m7_3, R.string.Desc_barra_m7_18,
                    R.string.Desc_barra_m7_15, R.string.Desc_barra_m7_4, R.string.Desc_barra_m7_1,
                    R.string.Desc_barra_m7_10, R.string.Desc_barra_m7_20},
                new String[]{"barra_m7_2.gif", "barra_m7_3.gif", "barra_m7_18.gif", "barra_m7_15.gif", "barra_m7_4.gif",
                    "barra_m7_1.gif", "barra_m7_10.gif", "barra_m7_20.gif"},
                new String[]{"K7hIN0ZyAao", "0_O8BkrS0ns", "HM6dOVRtag4", "E_l9EiQOvlU", "Cav2_2N9-d8", "mpffm4_mJKE",
                    "Ai2nNHpF-VI", "xLpn1wjk_OI"},
                "35", MainActivity1.class, RutinasActivity.class);
    }
}
