/*
 * Builds the level-choice dialog for set 7 by handing DialogClases the three level activities.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7;

import android.content.Context;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.DialogClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.Clase7ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.Clase7ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.Clase7ActivityNivel_3;

public class DialogClases7 extends DialogClases {

    /**
     * Passes the level classes in order 1, 2, 3. Swapping them changes which activity fills each
     * constructor slot of DialogClases.
     */
    public DialogClases7(Context context) {
        super(context, Clase7ActivityNivel_1.class, Clase7ActivityNivel_2.class, Clase7ActivityNivel_3.class);
    }
}
