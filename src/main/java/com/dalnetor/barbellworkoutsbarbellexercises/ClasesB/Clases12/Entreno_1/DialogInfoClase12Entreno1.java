/*
 * Fills a DialogInfo with a layout, two muscle string resources, two parallel eight-entry arrays
 * of exercise name resources and gif file names, and the string "35".
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogInfoClase12Entreno1 extends DialogInfo {

    public DialogInfoClase12Entreno1(Context context) {
        // The arrays pair by index: index 0 is barra_m1_1 with barra_m1_1.gif, and index 7 is
        // barra_m8_8 with barra_m8_8.gif, so edit both arrays together.
        super(context, R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos, new int[]{R.string.musculo_1, R.string.musculo_8},
                new int[]{R.string.barra_m1_1, R.string.barra_m1_7, R.string.barra_m1_5, R.string.barra_m1_8,
                    R.string.barra_m8_3, R.string.barra_m8_7, R.string.barra_m8_10, R.string.barra_m8_8},
                new String[]{"barra_m1_1.gif", "barra_m1_7.gif", "barra_m1_5.gif", "barra_m1_8.gif", "barra_m8_3.gif",
                    "barra_m8_7.gif", "barra_m8_10.gif", "barra_m8_8.gif"}, "35");
    }
}
