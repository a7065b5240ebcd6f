/*
 * Builds the information dialog for the Clases15 routine by handing DialogInfo a layout and
 * exercise lists.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogInfoClase15 extends DialogInfo {

    public DialogInfoClase15(Context context) {
        // The name and gif arrays are the same eight entries, in the same order, that
        // ClaseB_15Activity passes, repeats included. The first array and the "35" match it as
        // well, so changing the routine means editing both classes.
        super(context, R.layout.cuadro_dialogo_tipo_rutina_weider_varios_musculos, new int[]{},
                new int[]{R.string.barra_m3_1, R.string.barra_m3_6, R.string.barra_m3_1, R.string.barra_m3_6,
                    R.string.barra_m3_3, R.string.barra_m3_19, R.string.barra_m3_21, R.string.barra_m3_15},
                new String[]{"barra_m3_1.gif", "barra_m3_6.gif", "barra_m3_1.gif", "barra_m3_6.gif", "barra_m3_3.gif",
                    "barra_m3_19.gif", "barra_m3_21.gif", "barra_m3_15.gif"}, "35");
    }
}
