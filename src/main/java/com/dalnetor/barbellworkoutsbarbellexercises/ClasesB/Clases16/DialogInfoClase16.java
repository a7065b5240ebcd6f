/*
 * Builds the Clases16 info dialog by passing the caller's Context, a layout, an empty int array,
 * the routine's eight exercise names and gif file names, and "35" to DialogInfo.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogInfoClase16 extends DialogInfo {

    public DialogInfoClase16(Context context) {
        // These two lists must stay index-aligned with ClaseB_16Activity's name and gif arrays.
        // For example, index 2 is barra_m6_3 with "barra_m6_3.gif" in both places.
        super(context, R.layout.cuadro_dialogo_tipo_rutina_weider_varios_musculos, new int[]{},
                new int[]{R.string.barra_m1_1, R.string.barra_m3_1, R.string.barra_m6_3, R.string.barra_m7_1,
                    R.string.barra_m3_6, R.string.barra_m9_1, R.string.barra_m2_1, R.string.barra_m8_1},
                new String[]{"barra_m1_1.gif", "barra_m3_1.gif", "barra_m6_3.gif", "barra_m7_1.gif", "barra_m3_6.gif",
                    "barra_m9_1.gif", "barra_m2_1.gif", "barra_m8_1.gif"}, "35");
    }
}
