/*
 * Builds the overview screen of the level-three giant-set routine by giving ClaseActivity parallel
 * arrays that describe its exercises, plus MainActivity1 and RutinasActivity as the two linked
 * screens.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase4ActivityNivel_3 extends ClaseActivity {

    public Clase4ActivityNivel_3() {
        // The four nine-entry arrays are index-aligned, so an exercise must be added or removed at
        // the same position in each. For example, index 4 pairs barra_m7_4, Desc_barra_m7_4,
        // barra_m7_4.gif and Cav2_2N9-d8, the same set MainActivity11 passes. The first array is
        // empty, and 35 is given as a String, unlike the int the exercise screens pass.
        super(R.layout.activity_clase_giantset, R.drawable.clases_b_04, R.string.TipoRutina3, R.string.Desc_TipoRutina3,
                new int[]{},
                new int[]{R.string.barra_m7_1, R.string.barra_m7_7, R.string.barra_m7_22, R.string.barra_m7_20,
                    R.string.barra_m7_4, R.string.barra_m7_10, R.string.barra_m7_16, R.string.barra_m7_21,
                    R.string.barra_m7_5},
                new int[]{R.string.Desc_barra_m7_1, R.string.Desc_barra_m7_7, R.string.Desc_barra_m7_22,
                    R.string.Desc_barra_m7_20, R.string.Desc_barra_m7_4, R.string.Desc_barra_m7_10,
                    R.string.Desc_barra_m7_16, R.string.Desc_barra_m7_21, R.string.Desc_barra_m7_5},
                new String[]{"barra_m7_1.gif", "barra_m7_7.gif", "barra_m7_22.gif", "barra_m7_20.gif", "barra_m7_4.gif",
                    "barra_m7_10.gif", "barra_m7_16.gif", "barra_m7_21.gif", "barra_m7_5.gif"},
                new String[]{"mpffm4_mJKE", "0PuG0p5MXMs", "G82bd1oOk1E", "xLpn1wjk_OI", "Cav2_2N9-d8", "Ai2nNHpF-VI",
                    "_tMmqWRR9jo", "-0gfNtSHQhA", "uzgmDpCYrDU"},
                "35", MainActivity1.class, RutinasActivity.class);
    }
}
