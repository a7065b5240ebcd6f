/*
 * Configures the exercise screen whose linked pauses are Pause_20 and Pause_21. It passes
 * EjercicioActivity the giant-set layout, image, barra_m1_2 resources, the value 35 and the shared
 * Clase1ActivityNivel_3 and DialogInfoGiantSet classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity20 extends EjercicioActivity {

    public MainActivity20() {
        // In the other shown exercise screens, this slot holds the title of the next exercise, for
        // example barra_m1_13 in MainActivity2 ahead of MainActivity3.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_01, R.id.ejer20,
                R.string.barra_m1_2, R.string.Desc_barra_m1_2, "barra_m1_2.gif", "Pq9ggVDsro4", 35,
                R.string.barra_m1_5, Pause_20.class, Pause_21.class,
                Clase1ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
