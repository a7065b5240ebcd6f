/*
 * Supplies the nivel_3 routine to the shared ClaseActivity: layout, header image, title and text,
 * and the full exercise list. It then passes MainActivity1, the only shown workout screen that
 * passes null where the others pass a preceding pause, and RutinasActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase6ActivityNivel_3 extends ClaseActivity {

    public Clase6ActivityNivel_3() {
        // The four non-empty arrays are parallel: index i in each gives one exercise's name,
        // description, gif and key, and every shown screen passes that same tuple, such as
        // barra_m9_8 with barra_m9_8.gif. Their order (1, 7, 12, then 8, 4, 10, then 6, 9, 5)
        // matches the three-exercise groups the screens repeat. "35" is the text form of the int
        // that each workout screen passes.
        super(R.layout.activity_clase_giantset, R.drawable.clases_b_06, R.string.TipoRutina3, R.string.Desc_TipoRutina3,
                new int[]{},
                new int[]{R.string.barra_m9_1, R.string.barra_m9_7, R.string.barra_m9_12, R.string.barra_m9_8,
                    R.string.barra_m9_4, R.string.barra_m9_10, R.string.barra_m9_6, R.string.barra_m9_9,
                    R.string.barra_m9_5},
                new int[]{R.string.Desc_barra_m9_1, R.string.Desc_barra_m9_7, R.string.Desc_barra_m9_12,
                    R.string.Desc_barra_m9_8, R.string.Desc_barra_m9_4, R.string.Desc_barra_m9_10,
                    R.string.Desc_barra_m9_6, R.string.Desc_barra_m9_9, R.string.Desc_barra_m9_5},
                new String[]{"barra_m9_1.gif", "barra_m9_7.gif", "barra_m9_12.gif", "barra_m9_8.gif", "barra_m9_4.gif",
                    "barra_m9_10.gif", "barra_m9_6.gif", "barra_m9_9.gif", "barra_m9_5.gif"},
                new String[]{"BcYNMC6P5To", "SMvzBHcu_UI", "UpeQDYAVK2s", "ZKWJK4TNk4k", "qIvyeeHmMRQ", "ochDgxyniyw",
                    "r8hVOsK1aas", "Jg9cQ-UTT_w", "pSS4m5o-L2o"},
                "35", MainActivity1.class, RutinasActivity.class);
    }
}
