/*
 * Sets up an exercise screen of this level through EjercicioActivity's constructor, with no logic
 * of its own. Pause_2 comes before it and Pause_3 after it, and both of those pauses name
 * MainActivity2 as their neighbour.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.Clase4ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity2 extends EjercicioActivity {

    public MainActivity2() {
        // It performs barra_m7_3 and passes barra_m7_2 as its second title. barra_m7_2 is the
        // exercise that Pause_3 and MainActivity3 show next.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_04, R.id.ejer2,
                R.string.barra_m7_3, R.string.Desc_barra_m7_3, "barra_m7_3.gif", "0_O8BkrS0ns", 35,
                R.string.barra_m7_2, Pause_2.class, Pause_3.class,
                Clase4ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
