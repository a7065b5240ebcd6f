/*
 * Binds the general DialogClases to this group's three level activity classes; the subclass has no
 * behaviour of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.Clase5ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.Clase5ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.Clase5ActivityNivel_3;

public class DialogClases5 extends DialogClases {

    public DialogClases5(Context context) {
        // The level classes are passed positionally in ascending order, nivel_1 to nivel_3, so
        // reordering them changes which slot each level fills.
        super(context, Clase5ActivityNivel_1.class, Clase5ActivityNivel_2.class, Clase5ActivityNivel_3.class);
    }
}
