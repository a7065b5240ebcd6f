/*
 * Sets up an exercise screen of this level through EjercicioActivity's constructor, with no logic
 * of its own. Pause_13 comes before it and Pause_14 after it, and both of those pauses name
 * MainActivity13 as their neighbour.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.Clase4ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity13 extends EjercicioActivity {

    public MainActivity13() {
        // It performs barra_m7_4 and passes barra_m7_1 as its second title. barra_m7_1 is the
        // exercise that Pause_14 and MainActivity14 show next, starting the barra_m7_4/barra_m7_1
        // alternation.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_04, R.id.ejer13,
                R.string.barra_m7_4, R.string.Desc_barra_m7_4, "barra_m7_4.gif", "Cav2_2N9-d8", 35,
                R.string.barra_m7_1, Pause_13.class, Pause_14.class,
                Clase4ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
