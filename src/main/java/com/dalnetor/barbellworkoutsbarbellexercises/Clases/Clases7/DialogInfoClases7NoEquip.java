/*
 * Builds the class-7 info dialog by passing DialogInfo the same exercise names, gifs and "40" that
 * Clase7Activity uses.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogInfoClases7NoEquip extends DialogInfo {

    public DialogInfoClases7NoEquip(Context context) {
        // These arrays repeat Clase7Activity's lists entry for entry, so any change to the routine
        // must be made in both files.
        super(context, R.layout.cuadro_dialogo_tipo_rutina_weider, new int[]{},
                new int[]{R.string.z18, R.string.z50, R.string.z17},
                new String[]{"z18.gif", "z50.gif", "z17.gif"}, "40");
    }
}
