/*
 * Configures DialogInfo with the cuadro_dialogo_tipo_rutina_weider layout and the same barra_m7_1
 * name, gif and "35" text that Clase4ActivityNivel_1 passes, keeping an empty leading int array as
 * that class does.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_1;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogInfoWeider extends DialogInfo {

    public DialogInfoWeider(Context context) {
        super(context, R.layout.cuadro_dialogo_tipo_rutina_weider, new int[]{},
                new int[]{R.string.barra_m7_1},
                new String[]{"barra_m7_1.gif"}, "35");
    }
}
