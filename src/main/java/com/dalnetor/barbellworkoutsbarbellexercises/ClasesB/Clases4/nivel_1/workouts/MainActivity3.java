/*
 * Sets up the third exercise screen of this level purely from constructor arguments to
 * EjercicioActivity. Pause_3 comes before it and Pause_4 after it. MainActivity2 names Pause_3 as
 * its later neighbour and MainActivity4 names Pause_4 as its earlier one, so the links run in one
 * consistent order.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_1.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_1.Clase4ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_1.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_1.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity3 extends EjercicioActivity {

    public MainActivity3() {
        // The arguments match MainActivity2's in every position except ejer3 and the neighbour
        // pair.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_04, R.id.ejer3,
                R.string.barra_m7_1, R.string.Desc_barra_m7_1, "barra_m7_1.gif", "mpffm4_mJKE", 35,
                R.string.barra_m7_1, Pause_3.class, Pause_4.class,
                Clase4ActivityNivel_1.class, DialogInfoWeider.class);
    }
}
