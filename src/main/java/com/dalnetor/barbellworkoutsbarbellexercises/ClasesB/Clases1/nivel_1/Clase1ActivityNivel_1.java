/*
 * Describes level 1 of class B1 for ClaseActivity: its layout, image, title and description, a
 * four-exercise routine, the first workout screen and the return screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_1;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_1.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase1ActivityNivel_1 extends ClaseActivity {

    public Clase1ActivityNivel_1() {
        // The name, description, gif and video arrays are parallel, with four entries each that
        // alternate barra_m1_1 and barra_m1_4. Each index must match across all four arrays. The
        // first int array is empty here, as it is for Clase7Activity. "35" is repeated by
        // DialogInfoWeider.
        super(R.layout.activity_clase_weider, R.drawable.clases_b_01, R.string.TipoRutina1, R.string.Desc_TipoRutina1,
                new int[]{},
                new int[]{R.string.barra_m1_1, R.string.barra_m1_4, R.string.barra_m1_1, R.string.barra_m1_4},
                new int[]{R.string.Desc_barra_m1_1, R.string.Desc_barra_m1_4, R.string.Desc_barra_m1_1,
                    R.string.Desc_barra_m1_4},
                new String[]{"barra_m1_1.gif", "barra_m1_4.gif", "barra_m1_1.gif", "barra_m1_4.gif"},
                new String[]{"0O0t3Ajkv4A", "8MSIKTs9b24", "0O0t3Ajkv4A", "8MSIKTs9b24"},
                "35", MainActivity1.class, RutinasActivity.class);
    }
}
