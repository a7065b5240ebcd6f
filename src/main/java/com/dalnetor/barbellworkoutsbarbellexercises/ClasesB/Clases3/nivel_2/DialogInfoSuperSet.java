/*
 * Configures DialogInfo with the superset dialog layout and a fixed list of eight exercises, which
 * the level-2 pauses name as their dialog class.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogInfoSuperSet extends DialogInfo {

    public DialogInfoSuperSet(Context context) {
        // The string ids and gif names are parallel arrays in the same order, each gif named after
        // its string id, so keeping them aligned means editing both. The first int array is empty,
        // and 35 is passed as a String.
        super(context, R.layout.cuadro_dialogo_tipo_rutina_superset, new int[]{},
                new int[]{R.string.barra_m3_2, R.string.barra_m3_3, R.string.barra_m3_24, R.string.barra_m3_15,
                    R.string.barra_m3_4, R.string.barra_m3_1, R.string.barra_m3_10, R.string.barra_m3_20},
                new String[]{"barra_m3_2.gif", "barra_m3_3.gif", "barra_m3_24.gif", "barra_m3_15.gif", "barra_m3_4.gif",
                    "barra_m3_1.gif", "barra_m3_10.gif", "barra_m3_20.gif"}, "35");
    }
}
