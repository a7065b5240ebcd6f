/*
 * Specialises DialogClases for the Clases4 package: the constructor forwards the given Context and
 * the three level activity classes, nivel_1, nivel_2 and nivel_3 in that order, and no other
 * members are declared.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_1.Clase4ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.Clase4ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;

public class DialogClases4 extends DialogClases {

    public DialogClases4(Context context) {
        super(context, Clase4ActivityNivel_1.class, Clase4ActivityNivel_2.class, Clase4ActivityNivel_3.class);
    }
}
