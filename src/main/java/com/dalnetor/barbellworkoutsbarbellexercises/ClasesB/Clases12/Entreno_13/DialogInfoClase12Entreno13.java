/*
 * Supplies DialogInfo with the routine-type dialog layout and the same muscle labels, exercise
 * titles, gif names and "35" string that Clase12ActivityEntreno13 passes, but without descriptions
 * or the separate string array.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogInfoClase12Entreno13 extends DialogInfo {

    public DialogInfoClase12Entreno13(Context context) {
        // These literals repeat the routine screen's arrays position for position, with
        // barra_m3_18 twice at indices 4 and 5. Nothing links the two copies, so they must be
        // changed together.
        super(context, R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos, new int[]{R.string.musculo_12, R.string.musculo_5},
                new int[]{R.string.barra_m3_1, R.string.barra_m3_15, R.string.barra_m3_5, R.string.barra_m3_8,
                    R.string.barra_m3_18, R.string.barra_m3_18, R.string.barra_m3_19, R.string.barra_m3_12},
                new String[]{"barra_m3_1.gif", "barra_m3_15.gif", "barra_m3_5.gif", "barra_m3_8.gif", "barra_m3_18.gif",
                    "barra_m3_18.gif", "barra_m3_19.gif", "barra_m3_12.gif"}, "35");
    }
}
