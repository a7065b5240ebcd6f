/*
 * Feeds DialogInfo a fixed description of the Entreno_13 routine: a layout, two muscle string ids,
 * eight exercise names and eight gif file names.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogInfoClase13Entreno13 extends DialogInfo {

    /**
     * The name and gif arrays line up by index, and each gif shares its resource's name, for
     * example R.string.barra_m7_12 at index 2 with barra_m7_12.gif. The first four entries are m7
     * and the last four m6, following the musculo_7 then musculo_6 order. The last argument is the
     * string "35", not an int.
     */
    public DialogInfoClase13Entreno13(Context context) {
        super(context, R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos, new int[]{R.string.musculo_7, R.string.musculo_6},
                new int[]{R.string.barra_m7_1, R.string.barra_m7_22, R.string.barra_m7_12, R.string.barra_m7_17,
                    R.string.barra_m6_1, R.string.barra_m6_7, R.string.barra_m6_9, R.string.barra_m6_10},
                new String[]{"barra_m7_1.gif", "barra_m7_22.gif", "barra_m7_12.gif", "barra_m7_17.gif",
                    "barra_m6_1.gif", "barra_m6_7.gif", "barra_m6_9.gif", "barra_m6_10.gif"}, "35");
    }
}
