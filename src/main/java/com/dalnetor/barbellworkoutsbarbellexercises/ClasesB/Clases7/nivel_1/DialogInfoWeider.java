/*
 * Supplies DialogInfo with the layout and exercise list for the level-1 Weider-style routine of
 * set 7.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogInfoWeider extends DialogInfo {

    /**
     * The empty int array, the title and gif arrays and "35" repeat those of
     * Clase7ActivityNivel_1. Changing the routine there without changing it here makes the two
     * disagree.
     */
    public DialogInfoWeider(Context context) {
        super(context, R.layout.cuadro_dialogo_tipo_rutina_weider, new int[]{},
                new int[]{R.string.barra_m6_10, R.string.barra_m6_8, R.string.barra_m6_10, R.string.barra_m6_8},
                new String[]{"barra_m6_10.gif", "barra_m6_8.gif", "barra_m6_10.gif", "barra_m6_8.gif"}, "35");
    }
}
