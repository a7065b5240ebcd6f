/*
 * Builds the information dialog for Entreno_2 from a DialogInfo base, reusing the muscle pair, the
 * eight exercise names and the gif names that Clase12ActivityEntreno2 passes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogInfoClase12Entreno2 extends DialogInfo {

    /**
     * Unlike the activities, this needs a Context, so it cannot be made through a no-argument
     * constructor. The names and gifs are parallel and must keep the order and count used by
     * Clase12ActivityEntreno2, and "35" matches that class's value.
     */
    public DialogInfoClase12Entreno2(Context context) {
        super(context, R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos, new int[]{R.string.musculo_2, R.string.musculo_9},
                new int[]{R.string.barra_m2_1, R.string.barra_m2_3, R.string.barra_m2_5, R.string.barra_m2_8,
                    R.string.barra_m9_3, R.string.barra_m9_7, R.string.barra_m9_10, R.string.barra_m9_8},
                new String[]{"barra_m2_1.gif", "barra_m2_3.gif", "barra_m2_5.gif", "barra_m2_8.gif", "barra_m9_3.gif",
                    "barra_m9_7.gif", "barra_m9_10.gif", "barra_m9_8.gif"}, "35");
    }
}
