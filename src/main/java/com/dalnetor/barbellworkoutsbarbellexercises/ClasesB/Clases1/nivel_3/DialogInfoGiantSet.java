/*
 * Builds a DialogInfo from a caller-supplied Context. It passes the giantset dialog layout, an
 * empty int array, the same nine titles and gif names that Clase1ActivityNivel_3 lists, and the
 * String "35".
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * It adds only a constructor to DialogInfo.
 */
public class DialogInfoGiantSet extends DialogInfo {

    /**
     * The title and gif arrays must stay the same length and order so that entry i in one matches
     * entry i in the other. Index 5 and index 6 are both barra_m1_10.
     */
    public DialogInfoGiantSet(Context context) {
        super(context, R.layout.cuadro_dialogo_tipo_rutina_giantset, new int[]{},
                new int[]{R.string.barra_m1_1, R.string.barra_m1_7, R.string.barra_m1_13, R.string.barra_m1_11,
                    R.string.barra_m1_4, R.string.barra_m1_10, R.string.barra_m1_10, R.string.barra_m1_2,
                    R.string.barra_m1_5},
                new String[]{"barra_m1_1.gif", "barra_m1_7.gif", "barra_m1_13.gif", "barra_m1_11.gif", "barra_m1_4.gif",
                    "barra_m1_10.gif", "barra_m1_10.gif", "barra_m1_2.gif", "barra_m1_5.gif"}, "35");
    }
}
