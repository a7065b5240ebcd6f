/*
 * Info dialog for class 17 with the same five names and GIF files as Clase17Activity, in the same
 * order, and the same "35" string.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogInfoClases17NoEquip extends DialogInfo {

    /**
     * Pauses take this class itself as dialogInfo, so a non-null value here turns conInfo on.
     */
    public DialogInfoClases17NoEquip(Context context) {
        super(context, R.layout.cuadro_dialogo_tipo_rutina_weider_varios_musculos, new int[]{},
                new int[]{R.string.z55, R.string.z63, R.string.z78, R.string.z84, R.string.z88},
                new String[]{"z55.gif", "z63.gif", "z78.gif", "z84.gif", "z88.gif"}, "35");
    }
}
