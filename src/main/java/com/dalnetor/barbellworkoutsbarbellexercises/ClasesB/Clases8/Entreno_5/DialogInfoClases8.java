/*
 * Builds the info dialog for workout five. It passes a fixed layout, an empty int array, the
 * exercise names, the gif names and the string "35" to DialogInfo.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogInfoClases8 extends DialogInfo {

    public DialogInfoClases8(Context context) {
        // The name and gif arrays hold the same values in the same order as
        // Clase8ActivityEntreno5, so the two classes must be changed together.
        super(context, R.layout.cuadro_dialogo_tipo_rutina_weider, new int[]{},
                new int[]{R.string.barra_m9_1, R.string.barra_m9_4, R.string.barra_m8_1, R.string.barra_m8_9},
                new String[]{"barra_m9_1.gif", "barra_m9_4.gif", "barra_m8_1.gif", "barra_m8_9.gif"}, "35");
    }
}
