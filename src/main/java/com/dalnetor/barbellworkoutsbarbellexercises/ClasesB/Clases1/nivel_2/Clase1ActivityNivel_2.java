/*
 * Configures the nivel_2 class screen by handing its layout, image, title, description and the
 * full list of exercises to the ClaseActivity constructor. It also names MainActivity1 and
 * RutinasActivity as the two classes it links to.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase1ActivityNivel_2 extends ClaseActivity {

    public Clase1ActivityNivel_2() {
        // The first int array is empty. The next four arrays each hold eight entries and are read
        // by index together, so entry 2 pairs barra_m1_4 with its description, barra_m1_4.gif and
        // its identifier. Entries 2 and 4 repeat that same exercise, and any edit must keep all
        // four arrays aligned. The value "35" is passed here as a String.
        super(R.layout.activity_clase_superset, R.drawable.clases_b_01, R.string.TipoRutina2, R.string.Desc_TipoRutina2,
                new int[]{},
                new int[]{R.string.barra_m1_2, R.string.barra_m1_3, R.string.barra_m1_4, R.string.barra_m1_7,
                    R.string.barra_m1_4, R.string.barra_m1_1, R.string.barra_m1_10, R.string.barra_m1_11},
                new int[]{R.string.Desc_barra_m1_2, R.string.Desc_barra_m1_3, R.string.Desc_barra_m1_4,
                    R.string.Desc_barra_m1_7, R.string.Desc_barra_m1_4, R.string.Desc_barra_m1_1,
                    R.string.Desc_barra_m1_10, R.string.Desc_barra_m1_11},
                new String[]{"barra_m1_2.gif", "barra_m1_3.gif", "barra_m1_4.gif", "barra_m1_7.gif", "barra_m1_4.gif",
                    "barra_m1_1.gif", "barra_m1_10.gif", "barra_m1_11.gif"},
                new String[]{"Pq9ggVDsro4", "KI05yvHOIBk", "8MSIKTs9b24", "ECw9noQZVXE", "8MSIKTs9b24", "0O0t3Ajkv4A",
                    "yeTtpNDL0k8", "QUvr8_RHHno"},
                "35", MainActivity1.class, RutinasActivity.class);
    }
}
