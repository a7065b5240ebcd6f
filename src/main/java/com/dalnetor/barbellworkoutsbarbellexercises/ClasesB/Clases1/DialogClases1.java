/*
 * Builds the level dialog for class B1 by handing DialogClases the screen classes of its three
 * levels, from level 1 to level 3, with no logic of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_1.Clase1ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.Clase1ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;

public class DialogClases1 extends DialogClases {

    public DialogClases1(Context context) {
        // The three classes are passed in level order, so swapping arguments would swap which
        // level each choice opens.
        super(context, Clase1ActivityNivel_1.class, Clase1ActivityNivel_2.class, Clase1ActivityNivel_3.class);
    }
}
