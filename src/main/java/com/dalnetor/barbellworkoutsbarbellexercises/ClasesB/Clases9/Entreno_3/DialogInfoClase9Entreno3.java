/*
 * Builds a DialogInfo for Entreno_3 from a Context, repeating the muscle pair, the eight exercise
 * names and the eight gif names from Clase9ActivityEntreno3 in the same order, plus the string
 * "35".
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogInfoClase9Entreno3 extends DialogInfo {

    public DialogInfoClase9Entreno3(Context context) {
        // These lists duplicate those in Clase9ActivityEntreno3, so any exercise change must be
        // made in both. The Entreno_3 pauses pass this class itself, not an instance.
        super(context, R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos, new int[]{R.string.musculo_3, R.string.musculo_4},
                new int[]{R.string.barra_m3_1, R.string.barra_m3_15, R.string.barra_m3_5, R.string.barra_m3_8,
                    R.string.barra_m3_21, R.string.barra_m3_19, R.string.barra_m3_11, R.string.barra_m3_6},
                new String[]{"barra_m3_1.gif", "barra_m3_15.gif", "barra_m3_5.gif", "barra_m3_8.gif", "barra_m3_21.gif",
                    "barra_m3_19.gif", "barra_m3_11.gif", "barra_m3_6.gif"}, "35");
    }
}
