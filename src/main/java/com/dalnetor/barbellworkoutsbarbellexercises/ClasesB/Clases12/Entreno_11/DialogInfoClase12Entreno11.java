/*
 * Builds the info dialog for Entreno_11 from the caller's Context. It passes DialogInfo the same
 * muscle, title and gif lists the class screen uses, without the descriptions and code strings.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogInfoClase12Entreno11 extends DialogInfo {

    public DialogInfoClase12Entreno11(Context context) {
        // The eight title ids and gif names must stay in step, index by index, with the arrays in
        // Clase12ActivityEntreno11, and the "35" matches that class's value. The pause classes
        // refer to this dialog only through its Class object.
        super(context, R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos, new int[]{R.string.musculo_8, R.string.musculo_9},
                new int[]{R.string.barra_m8_1, R.string.barra_m8_15, R.string.barra_m8_5, R.string.barra_m8_8,
                    R.string.barra_m9_6, R.string.barra_m9_7, R.string.barra_m9_10, R.string.barra_m9_12},
                new String[]{"barra_m8_1.gif", "barra_m8_15.gif", "barra_m8_5.gif", "barra_m8_8.gif", "barra_m9_6.gif",
                    "barra_m9_7.gif", "barra_m9_10.gif", "barra_m9_12.gif"}, "35");
    }
}
