/*
 * Builds a DialogClases bound to the three Clases2 level activities, passing the caller's Context
 * and the classes in level order 1, 2, 3 to the super constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.Clase2ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.Clase2ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.Clase2ActivityNivel_3;

public class DialogClases2 extends DialogClases {

    public DialogClases2(Context context) {
        // The order of the three class arguments is the only data this subclass adds. Swapping
        // them changes which class the base receives in each position.
        super(context, Clase2ActivityNivel_1.class, Clase2ActivityNivel_2.class, Clase2ActivityNivel_3.class);
    }
}
