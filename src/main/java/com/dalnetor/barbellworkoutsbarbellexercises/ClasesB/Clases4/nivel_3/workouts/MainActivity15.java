/*
 * Sets up one level-three giant-set exercise screen purely through constructor arguments to
 * EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity15 extends EjercicioActivity {

    public MainActivity15() {
        // Repeats MainActivity12's barra_m7_10 arguments with ejer15 and the Pause_15 and Pause_16
        // pair. The extra barra_m7_20 is MainActivity16's title, so a change to that exercise's
        // resources must reach every copy.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_04, R.id.ejer15,
                R.string.barra_m7_10, R.string.Desc_barra_m7_10, "barra_m7_10.gif", "Ai2nNHpF-VI", 35,
                R.string.barra_m7_20, Pause_15.class, Pause_16.class,
                Clase4ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
