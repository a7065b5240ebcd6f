/*
 * Builds the info dialog for level 1 of class B1 by passing DialogInfo the routine that
 * Clase1ActivityNivel_1 declares.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_1;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogInfoWeider extends DialogInfo {

    public DialogInfoWeider(Context context) {
        // The names, gifs and "35" repeat Clase1ActivityNivel_1 entry for entry, so the two files
        // must change together.
        super(context, R.layout.cuadro_dialogo_tipo_rutina_weider, new int[]{},
                new int[]{R.string.barra_m1_1, R.string.barra_m1_4, R.string.barra_m1_1, R.string.barra_m1_4},
                new String[]{"barra_m1_1.gif", "barra_m1_4.gif", "barra_m1_1.gif", "barra_m1_4.gif"}, "35");
    }
}
