/*
 * Builds the Entreno_14 info dialog from a dialog layout and the same muscle, name and gif arrays
 * that Clase12ActivityEntreno14 passes, plus "35".
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Adds no members, so all dialog behaviour lives in DialogInfo.
 */
public class DialogInfoClase12Entreno14 extends DialogInfo {

    /**
     * Takes only a Context, and no description or key arrays are passed. The arrays here line up
     * by index with the ones in Clase12ActivityEntreno14, so a reordering there needs the same
     * reordering here.
     */
    public DialogInfoClase12Entreno14(Context context) {
        super(context, R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos, new int[]{R.string.musculo_2, R.string.musculo_1},
                new int[]{R.string.barra_m2_1, R.string.barra_m2_2, R.string.barra_m2_5, R.string.barra_m2_1,
                    R.string.barra_m1_3, R.string.barra_m1_7, R.string.barra_m1_10, R.string.barra_m1_8},
                new String[]{"barra_m2_1.gif", "barra_m2_2.gif", "barra_m2_5.gif", "barra_m2_1.gif", "barra_m1_3.gif",
                    "barra_m1_7.gif", "barra_m1_10.gif", "barra_m1_8.gif"}, "35");
    }
}
