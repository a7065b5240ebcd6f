/*
 * Sets up Pause_9 through PausaActivity's constructor, with no logic of its own. MainActivity8
 * comes before it and MainActivity9 after it, in the run where the screens alternate between
 * barra_m7_18 and barra_m7_15.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.Clase4ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_9 extends PausaActivity {

    public Pause_9() {
        // It shows barra_m7_18 and passes barra_m7_15 as its second title, with 70. Apart from
        // ejer9 and the links, the arguments are identical to Pause_11's.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_04, R.id.ejer9,
                R.string.barra_m7_18, R.string.Desc_barra_m7_18, "barra_m7_18.gif", "HM6dOVRtag4", 70,
                R.string.barra_m7_15, MainActivity8.class, MainActivity9.class,
                Clase4ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
