/*
 * Describes the level-1 routine of set 7 as parallel arrays given to ClaseActivity. MainActivity1
 * is the first exercise class, and RutinasActivity is the other target class.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase7ActivityNivel_1 extends ClaseActivity {

    public Clase7ActivityNivel_1() {
        // The title, description, gif-name and string arrays are parallel and each has length 4.
        // Index 0 pairs barra_m6_10 with barra_m6_10.gif, index 1 pairs barra_m6_8 with
        // barra_m6_8.gif, and the pattern repeats, so edit all four together. The int array is
        // empty. "35" is passed as a String here, unlike the int 35 of the exercise screens.
        super(R.layout.activity_clase_weider, R.drawable.clases_b_07, R.string.TipoRutina1, R.string.Desc_TipoRutina1,
                new int[]{},
                new int[]{R.string.barra_m6_10, R.string.barra_m6_8, R.string.barra_m6_10, R.string.barra_m6_8},
                new int[]{R.string.Desc_barra_m6_10, R.string.Desc_barra_m6_8, R.string.Desc_barra_m6_10,
                    R.string.Desc_barra_m6_8},
                new String[]{"barra_m6_10.gif", "barra_m6_8.gif", "barra_m6_10.gif", "barra_m6_8.gif"},
                new String[]{"2UcTzFrPGJ0", "w8tq3-9aLWc", "2UcTzFrPGJ0", "w8tq3-9aLWc"},
                "35", MainActivity1.class, RutinasActivity.class);
    }
}
