/*
 * Configures a DialogInfo with the cuadro_dialogo_tipo_rutina_weider layout and the exercise lists
 * for the first Clases2 level.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogInfoWeider extends DialogInfo {

    public DialogInfoWeider(Context context) {
        // The name and gif arrays repeat Clase2ActivityNivel_1's in the same order, with an empty
        // leading int array and the String "35".
        super(context, R.layout.cuadro_dialogo_tipo_rutina_weider, new int[]{},
                new int[]{R.string.barra_m2_1, R.string.barra_m2_6, R.string.barra_m2_7, R.string.barra_m2_12},
                new String[]{"barra_m2_1.gif", "barra_m2_6.gif", "barra_m2_7.gif", "barra_m2_12.gif"}, "35");
    }
}
