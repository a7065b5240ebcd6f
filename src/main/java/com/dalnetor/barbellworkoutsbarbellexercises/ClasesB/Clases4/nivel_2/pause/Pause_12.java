/*
 * Sets up Pause_12 through PausaActivity's constructor, with no logic of its own. MainActivity11
 * comes before it and MainActivity12 after it, and both of those screens name Pause_12 as their
 * neighbour, so the links stay consistent in each direction.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.Clase4ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_12 extends PausaActivity {

    public Pause_12() {
        // The exercise values repeat MainActivity12's barra_m7_15 entry, and the second title
        // barra_m7_18 is MainActivity11's exercise. The number here is 10, the value every pause
        // showing barra_m7_15 passes.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_04, R.id.ejer12,
                R.string.barra_m7_15, R.string.Desc_barra_m7_15, "barra_m7_15.gif", "E_l9EiQOvlU", 10,
                R.string.barra_m7_18, MainActivity11.class, MainActivity12.class,
                Clase4ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
