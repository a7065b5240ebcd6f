/*
 * Configures the giant-set info dialog by passing a Context and constant arguments to DialogInfo.
 * Its lists repeat those of Clase3ActivityNivel_3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogInfoGiantSet extends DialogInfo {

    public DialogInfoGiantSet(Context context) {
        // The nine titles and nine gif names follow the same order as in Clase3ActivityNivel_3,
        // and the first int array is likewise empty. Changing one list here means changing it
        // there too, or the dialog and class screen will list different exercises.
        super(context, R.layout.cuadro_dialogo_tipo_rutina_giantset, new int[]{},
                new int[]{R.string.barra_m3_1, R.string.barra_m3_7, R.string.barra_m3_22, R.string.barra_m3_20,
                    R.string.barra_m3_4, R.string.barra_m3_10, R.string.barra_m3_16, R.string.barra_m3_21,
                    R.string.barra_m3_5},
                new String[]{"barra_m3_1.gif", "barra_m3_7.gif", "barra_m3_22.gif", "barra_m3_20.gif", "barra_m3_4.gif",
                    "barra_m3_10.gif", "barra_m3_16.gif", "barra_m3_21.gif", "barra_m3_5.gif"}, "35");
    }
}
