/*
 * Configures DialogInfo for the level-2 superset screens. It hands over a superset dialog layout,
 * an empty int array, eight exercise name resources with their gif file names, and the text "35".
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogInfoSuperSet extends DialogInfo {

    /**
     * The name and gif arrays are parallel: index 0 pairs barra_m8_2 with barra_m8_2.gif, and
     * index 7 pairs barra_m8_16 with barra_m8_16.gif. Reordering or extending one array requires
     * the same change in the other.
     */
    public DialogInfoSuperSet(Context context) {
        super(context, R.layout.cuadro_dialogo_tipo_rutina_superset, new int[]{},
                new int[]{R.string.barra_m8_2, R.string.barra_m8_3, R.string.barra_m8_9, R.string.barra_m8_15,
                    R.string.barra_m8_4, R.string.barra_m8_1, R.string.barra_m8_10, R.string.barra_m8_16},
                new String[]{"barra_m8_2.gif", "barra_m8_3.gif", "barra_m8_9.gif", "barra_m8_15.gif", "barra_m8_4.gif",
                    "barra_m8_1.gif", "barra_m8_10.gif", "barra_m8_16.gif"}, "35");
    }
}
