/*
 * Supplies EjercicioActivity with the fixed resources of one exercise screen on the giantset
 * layout; the subclass adds no fields or methods of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity3 extends EjercicioActivity {

    public MainActivity3() {
        // The id ejer3 matches the class number, and Pause_3 and Pause_4 follow the same
        // numbering. The barra_m7_1 after the 35 is the name MainActivity4 passes first, so
        // changing one screen's exercise means updating its neighbour as well.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_04, R.id.ejer3,
                R.string.barra_m7_22, R.string.Desc_barra_m7_22, "barra_m7_22.gif", "G82bd1oOk1E", 35,
                R.string.barra_m7_1, Pause_3.class, Pause_4.class,
                Clase4ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
