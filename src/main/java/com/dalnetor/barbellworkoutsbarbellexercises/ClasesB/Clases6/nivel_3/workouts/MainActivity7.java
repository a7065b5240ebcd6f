/*
 * Sets up the next exercise screen of the same giant-set routine through EjercicioActivity's
 * constructor alone.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.Clase6ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Linked to Pause_7 and Pause_8, so it shares Pause_7 with MainActivity6 as the two screens'
 * common neighbour.
 */
public class MainActivity7 extends EjercicioActivity {

    public MainActivity7() {
        // The title barra_m9_1 matches MainActivity6's trailing string, and the trailing
        // barra_m9_7 is MainActivity8's title. The chain stays consistent only while each pair is
        // kept in step.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_06, R.id.ejer7,
                R.string.barra_m9_1, R.string.Desc_barra_m9_1, "barra_m9_1.gif", "BcYNMC6P5To", 35,
                R.string.barra_m9_7, Pause_7.class, Pause_8.class,
                Clase6ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
