/*
 * Builds the info dialog for Entreno_11 by passing DialogInfo a layout, the two muscle ids, the
 * exercise names, their gif files and the "35" string.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogInfoClase10Entreno11 extends DialogInfo {

    /**
     * The muscle, name and gif arrays repeat those in Clase10ActivityEntreno11 in the same order,
     * so a change to the routine's list has to be made in both places.
     */
    public DialogInfoClase10Entreno11(Context context) {
        super(context, R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos, new int[]{R.string.musculo_2, R.string.musculo_9},
                new int[]{R.string.barra_m2_1, R.string.barra_m2_12, R.string.barra_m2_3, R.string.barra_m2_2,
                    R.string.barra_m9_3, R.string.barra_m9_7, R.string.barra_m9_1, R.string.barra_m9_5},
                new String[]{"barra_m2_1.gif", "barra_m2_12.gif", "barra_m2_3.gif", "barra_m2_2.gif", "barra_m9_3.gif",
                    "barra_m9_7.gif", "barra_m9_1.gif", "barra_m9_5.gif"}, "35");
    }
}
