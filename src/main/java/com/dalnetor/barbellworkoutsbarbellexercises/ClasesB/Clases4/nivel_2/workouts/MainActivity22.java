/*
 * Sets up an exercise screen of this level through EjercicioActivity's constructor, with no logic
 * of its own. Pause_22 comes before it and Pause_23 after it, and Pause_23 names MainActivity22 as
 * its earlier neighbour.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.Clase4ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity22 extends EjercicioActivity {

    public MainActivity22() {
        // It performs barra_m7_20, the last entry of the summary screen's arrays, and passes
        // barra_m7_10 as its second title. barra_m7_10 is the exercise that Pause_23 shows, and
        // Pause_23 in turn passes barra_m7_20 back.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_04, R.id.ejer22,
                R.string.barra_m7_20, R.string.Desc_barra_m7_20, "barra_m7_20.gif", "xLpn1wjk_OI", 35,
                R.string.barra_m7_10, Pause_22.class, Pause_23.class,
                Clase4ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
