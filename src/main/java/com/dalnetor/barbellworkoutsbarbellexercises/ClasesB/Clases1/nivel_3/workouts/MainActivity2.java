/*
 * Configures the second exercise screen of the level-3 chain, placed between Pause_2 and Pause_3.
 * Both of those pause constructors name MainActivity2 among their screen classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity2 extends EjercicioActivity {

    public MainActivity2() {
        // The barra_m1_7 data equals Pause_2's, and barra_m1_13 is the exercise that Pause_3 and
        // MainActivity3 carry. MainActivity5 and MainActivity8 reuse these exercise arguments.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_01, R.id.ejer2,
                R.string.barra_m1_7, R.string.Desc_barra_m1_7, "barra_m1_7.gif", "ECw9noQZVXE", 35,
                R.string.barra_m1_13, Pause_2.class, Pause_3.class,
                Clase1ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
