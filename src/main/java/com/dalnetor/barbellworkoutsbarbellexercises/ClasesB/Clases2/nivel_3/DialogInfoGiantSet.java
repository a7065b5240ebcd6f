/*
 * Builds the giant-set info dialog by handing DialogInfo the caller's Context, its layout, an
 * empty int array, nine exercise names, the matching gif files in the same order, and the string
 * "35".
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogInfoGiantSet extends DialogInfo {

    public DialogInfoGiantSet(Context context) {
        // These name and gif lists, duplicates at indices 3–4 and 7–8 included, copy those in
        // Clase2ActivityNivel_3, which also passes "35"; editing one list alone makes the dialog
        // and routine screen disagree.
        super(context, R.layout.cuadro_dialogo_tipo_rutina_giantset, new int[]{},
                new int[]{R.string.barra_m2_1, R.string.barra_m2_2, R.string.barra_m2_3, R.string.barra_m2_4,
                    R.string.barra_m2_4, R.string.barra_m2_5, R.string.barra_m2_6, R.string.barra_m2_8,
                    R.string.barra_m2_8},
                new String[]{"barra_m2_1.gif", "barra_m2_2.gif", "barra_m2_3.gif", "barra_m2_4.gif", "barra_m2_4.gif",
                    "barra_m2_5.gif", "barra_m2_6.gif", "barra_m2_8.gif", "barra_m2_8.gif"}, "35");
    }
}
