/*
 * Info dialog for class 5 with the weider layout, the two names and GIF files of Clase5Activity
 * and the same "35" string; pauses take the class itself as dialogInfo.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogInfo;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogInfoClases5NoEquip extends DialogInfo {

    public DialogInfoClases5NoEquip(Context context) {
        super(context, R.layout.cuadro_dialogo_tipo_rutina_weider, new int[]{},
                new int[]{R.string.z83, R.string.z92},
                new String[]{"z83.gif", "z92.gif"}, "35");
    }
}
