/*
 * Fills a DialogInfo for Entreno_15 with a layout, two muscle strings, eight exercise strings,
 * eight gif names and the string "35".
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogInfoClase13Entreno15 extends DialogInfo {

    public DialogInfoClase13Entreno15(Context context) {
        // The exercise id array and the gif name array are parallel: each gif name repeats the
        // resource name at the same index. Adding, removing or reordering an entry in one means
        // doing the same in the other.
        super(context, R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos, new int[]{R.string.musculo_3, R.string.musculo_4},
                new int[]{R.string.barra_m3_1, R.string.barra_m3_15, R.string.barra_m3_5, R.string.barra_m3_8,
                    R.string.barra_m3_4, R.string.barra_m3_7, R.string.barra_m3_10, R.string.barra_m3_25},
                new String[]{"barra_m3_1.gif", "barra_m3_15.gif", "barra_m3_5.gif", "barra_m3_8.gif", "barra_m3_4.gif",
                    "barra_m3_7.gif", "barra_m3_10.gif", "barra_m3_25.gif"}, "35");
    }
}
