/*
 * Sets up the nivel_3 entry screen on ClaseActivity. It uses the giantset layout and the
 * TipoRutina3 title and description, and passes an empty int array followed by four parallel
 * nine-entry arrays. The workout class it links to is the nivel_3 MainActivity1, and it also links
 * to RutinasActivity. DialogInfoGiantSet repeats the title and gif lists as separate literals, so
 * an edit here has to be copied there to keep the two the same.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * It has no members; all behaviour comes from ClaseActivity.
 */
public class Clase1ActivityNivel_3 extends ClaseActivity {

    /**
     * The title, description, gif and string arrays line up by index. For example, index 2 holds
     * barra_m1_13, Desc_barra_m1_13, "barra_m1_13.gif" and "MqrHz96JmvU". barra_m1_10 appears at
     * both index 5 and index 6. The "35" here is a String, where the workout screens pass ints.
     */
    public Clase1ActivityNivel_3() {
        super(R.layout.activity_clase_giantset, R.drawable.clases_b_01, R.string.TipoRutina3, R.string.Desc_TipoRutina3,
                new int[]{},
                new int[]{R.string.barra_m1_1, R.string.barra_m1_7, R.string.barra_m1_13, R.string.barra_m1_11,
                    R.string.barra_m1_4, R.string.barra_m1_10, R.string.barra_m1_10, R.string.barra_m1_2,
                    R.string.barra_m1_5},
                new int[]{R.string.Desc_barra_m1_1, R.string.Desc_barra_m1_7, R.string.Desc_barra_m1_13,
                    R.string.Desc_barra_m1_11, R.string.Desc_barra_m1_4, R.string.Desc_barra_m1_10,
                    R.string.Desc_barra_m1_10, R.string.Desc_barra_m1_2, R.string.Desc_barra_m1_5},
                new String[]{"barra_m1_1.gif", "barra_m1_7.gif", "barra_m1_13.gif", "barra_m1_11.gif", "barra_m1_4.gif",
                    "barra_m1_10.gif", "barra_m1_10.gif", "barra_m1_2.gif", "barra_m1_5.gif"},
                new String[]{"0O0t3Ajkv4A", "ECw9noQZVXE", "MqrHz96JmvU", "QUvr8_RHHno", "8MSIKTs9b24", "yeTtpNDL0k8",
                    "yeTtpNDL0k8", "Pq9ggVDsro4", "hkuK253k2YA"},
                "35", MainActivity1.class, RutinasActivity.class);
    }
}
