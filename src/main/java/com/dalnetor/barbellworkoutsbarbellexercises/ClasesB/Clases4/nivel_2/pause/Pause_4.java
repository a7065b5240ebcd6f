/*
 * Sets up Pause_4 through PausaActivity's constructor, with no logic of its own. MainActivity3
 * comes before it and MainActivity4 after it, and both of those screens name Pause_4 as their
 * neighbour, keeping the chain consistent.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.Clase4ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_4 extends PausaActivity {

    public Pause_4() {
        // The exercise values repeat MainActivity4's barra_m7_3 entry, and the second title
        // barra_m7_2 is MainActivity3's exercise. Apart from ejer4 and the links, the arguments
        // are identical to Pause_2's.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_04, R.id.ejer4,
                R.string.barra_m7_3, R.string.Desc_barra_m7_3, "barra_m7_3.gif", "0_O8BkrS0ns", 10,
                R.string.barra_m7_2, MainActivity3.class, MainActivity4.class,
                Clase4ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
