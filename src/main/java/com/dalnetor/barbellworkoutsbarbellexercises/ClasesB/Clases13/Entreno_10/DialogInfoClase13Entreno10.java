/*
 * Builds the info dialog for workout 10 by passing DialogInfo a layout, the two muscle ids, and
 * the exercise names and GIF files that Clase13ActivityEntreno10 also lists.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogInfoClase13Entreno10 extends DialogInfo {

    public DialogInfoClase13Entreno10(Context context) {
        // The eight name ids and eight GIF names are in the same order as in
        // Clase13ActivityEntreno10, so the two classes must be edited together. The Context is
        // handed straight to DialogInfo.
        super(context, R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos, new int[]{R.string.musculo_1, R.string.musculo_8},
                new int[]{R.string.barra_m1_4, R.string.barra_m1_7, R.string.barra_m1_10, R.string.barra_m1_11,
                    R.string.barra_m8_1, R.string.barra_m8_14, R.string.barra_m8_5, R.string.barra_m8_2},
                new String[]{"barra_m1_4.gif", "barra_m1_7.gif", "barra_m1_10.gif", "barra_m1_11.gif", "barra_m8_1.gif",
                    "barra_m8_14.gif", "barra_m8_5.gif", "barra_m8_2.gif"}, "35");
    }
}
