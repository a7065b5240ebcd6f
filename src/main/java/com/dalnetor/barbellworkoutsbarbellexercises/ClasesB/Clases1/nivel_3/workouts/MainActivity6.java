/*
 * Configures the exercise screen between Pause_6 and Pause_7. Pause_6 carries this screen's
 * barra_m1_13 title, description, gif and identifier, with 10 in place of 35.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity6 extends EjercicioActivity {

    public MainActivity6() {
        // barra_m1_1 begins the next round of the three-exercise rotation, as in MainActivity3,
        // which uses the same exercise arguments.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_01, R.id.ejer6,
                R.string.barra_m1_13, R.string.Desc_barra_m1_13, "barra_m1_13.gif", "MqrHz96JmvU", 35,
                R.string.barra_m1_1, Pause_6.class, Pause_7.class,
                Clase1ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
