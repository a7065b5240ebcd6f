/*
 * Passes the dialog base class the Context it receives, plus fixed data for Entreno_12: the two
 * muscle names, eight exercise titles and gif names, and the string "35". Both lists repeat those
 * of Clase12ActivityEntreno12 in the same order.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogInfoClase12Entreno12 extends DialogInfo {

    /**
     * Descriptions and identifiers from the class arrays are left out.
     */
    public DialogInfoClase12Entreno12(Context context) {
        super(context, R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos, new int[]{R.string.musculo_7, R.string.musculo_6},
                new int[]{R.string.barra_m7_1, R.string.barra_m7_15, R.string.barra_m7_5, R.string.barra_m7_8,
                    R.string.barra_m6_3, R.string.barra_m6_7, R.string.barra_m6_10, R.string.barra_m6_8},
                new String[]{"barra_m7_1.gif", "barra_m7_15.gif", "barra_m7_5.gif", "barra_m7_8.gif", "barra_m6_3.gif",
                    "barra_m6_7.gif", "barra_m6_10.gif", "barra_m6_8.gif"}, "35");
    }
}
