/*
 * Configures the nivel_3 class screen by passing ClaseActivity a giantset layout, a title and
 * description pair, and four parallel arrays of nine entries each. Entries at the same index
 * belong together, as do the names' matching string, GIF and identifier values.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase7ActivityNivel_3 extends ClaseActivity {

    public Clase7ActivityNivel_3() {
        // Index 0 links barra_m6_1, Desc_barra_m6_1, barra_m6_1.gif and the first identifier, so
        // reordering one array means reordering all four. The int array is empty, and the number
        // 35 is passed as the string "35". MainActivity1 is the nivel_3 class from the workouts
        // package, not the nivel_2 one.
        super(R.layout.activity_clase_giantset, R.drawable.clases_b_07, R.string.TipoRutina3, R.string.Desc_TipoRutina3,
                new int[]{},
                new int[]{R.string.barra_m6_1, R.string.barra_m6_7, R.string.barra_m6_3, R.string.barra_m6_8,
                    R.string.barra_m6_4, R.string.barra_m6_10, R.string.barra_m6_6, R.string.barra_m6_9,
                    R.string.barra_m6_5},
                new int[]{R.string.Desc_barra_m6_1, R.string.Desc_barra_m6_7, R.string.Desc_barra_m6_3,
                    R.string.Desc_barra_m6_8, R.string.Desc_barra_m6_4, R.string.Desc_barra_m6_10,
                    R.string.Desc_barra_m6_6, R.string.Desc_barra_m6_9, R.string.Desc_barra_m6_5},
                new String[]{"barra_m6_1.gif", "barra_m6_7.gif", "barra_m6_3.gif", "barra_m6_8.gif", "barra_m6_4.gif",
                    "barra_m6_10.gif", "barra_m6_6.gif", "barra_m6_9.gif", "barra_m6_5.gif"},
                new String[]{"sZkBV9rtU_k", "6ziWZDfg4no", "oqsJHWUQLtI", "w8tq3-9aLWc", "gOW7JYrP3xw", "2UcTzFrPGJ0",
                    "k17nuDRp2l0", "GPAhm5A-am4", "m0ehlaZL1TM"},
                "35", MainActivity1.class, RutinasActivity.class);
    }
}
