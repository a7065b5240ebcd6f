/*
 * Configures the level-two entry screen by handing ClaseActivity its layout, routine title and
 * description, and parallel per-exercise arrays. It also passes the class of its first workout
 * step and a class from the Entrenamientos package.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase2ActivityNivel_2 extends ClaseActivity {

    public Clase2ActivityNivel_2() {
        // The four filled arrays line up by index. For example, index 4 holds barra_m2_6,
        // Desc_barra_m2_6, barra_m2_6.gif and 5HB0bc4sGpQ, and barra_m2_9 fills both index 2 and
        // index 3. An edit to one array needs the matching edit at the same index in the others.
        // The first int array is empty, and "35" is passed as a string, not an int.
        super(R.layout.activity_clase_superset, R.drawable.clases_b_02, R.string.TipoRutina2, R.string.Desc_TipoRutina2,
                new int[]{},
                new int[]{R.string.barra_m2_2, R.string.barra_m2_3, R.string.barra_m2_9, R.string.barra_m2_9,
                    R.string.barra_m2_6, R.string.barra_m2_1, R.string.barra_m2_5, R.string.barra_m2_12},
                new int[]{R.string.Desc_barra_m2_2, R.string.Desc_barra_m2_3, R.string.Desc_barra_m2_9,
                    R.string.Desc_barra_m2_9, R.string.Desc_barra_m2_6, R.string.Desc_barra_m2_1,
                    R.string.Desc_barra_m2_5, R.string.Desc_barra_m2_12},
                new String[]{"barra_m2_2.gif", "barra_m2_3.gif", "barra_m2_9.gif", "barra_m2_9.gif", "barra_m2_6.gif",
                    "barra_m2_1.gif", "barra_m2_5.gif", "barra_m2_12.gif"},
                new String[]{"MEdbLbPm65E", "HTWaWHZBueY", "hd8D9jtXcjM", "hd8D9jtXcjM", "5HB0bc4sGpQ", "yrEfR4WEiRk",
                    "2e77cHGVTAk", "o9Fhu6_0WL0"},
                "35", MainActivity1.class, RutinasActivity.class);
    }
}
