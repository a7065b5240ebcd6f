/*
 * Sets up one level-three giant-set exercise screen entirely through constructor arguments to
 * EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity11 extends EjercicioActivity {

    public MainActivity11() {
        // The barra_m7_4 content is also what Pause_11 shows, and the extra barra_m7_10 is
        // MainActivity12's title. Pause_11 and Pause_12 follow the N, N+1 rule, and ejer11 matches
        // the class number, as it does in every class of these files.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_04, R.id.ejer11,
                R.string.barra_m7_4, R.string.Desc_barra_m7_4, "barra_m7_4.gif", "Cav2_2N9-d8", 35,
                R.string.barra_m7_10, Pause_11.class, Pause_12.class,
                Clase4ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
