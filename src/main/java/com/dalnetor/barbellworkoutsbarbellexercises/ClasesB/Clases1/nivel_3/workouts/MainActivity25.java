/*
 * Configures the exercise screen between Pause_25 and Pause_26 with barra_m1_10 resources: the
 * same title, description, gif and identifier that MainActivity12 passes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_25;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_26;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity25 extends EjercicioActivity {

    public MainActivity25() {
        // barra_m1_2 fills the slot that, in the other exercise screens, carries the next
        // exercise's title. MainActivity20 shows barra_m1_2 as its own exercise.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_01, R.id.ejer25,
                R.string.barra_m1_10, R.string.Desc_barra_m1_10, "barra_m1_10.gif", "yeTtpNDL0k8", 35,
                R.string.barra_m1_2, Pause_25.class, Pause_26.class,
                Clase1ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
