/*
 * Configures the first exercise screen of the level-3 giant-set chain, giving EjercicioActivity
 * its layout, image, barra_m1_1 resources and the classes around it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity1 extends EjercicioActivity {

    public MainActivity1() {
        // null sits where other exercise screens pass a preceding pause, since no pause comes
        // before this one. barra_m1_7 is the exercise of both Pause_2 and MainActivity2.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_01, R.id.ejer1,
                R.string.barra_m1_1, R.string.Desc_barra_m1_1, "barra_m1_1.gif", "0O0t3Ajkv4A", 35,
                R.string.barra_m1_7, null, Pause_2.class,
                Clase1ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
