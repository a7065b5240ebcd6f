/*
 * Sets up an EjercicioActivity screen linked to Pause_16 and Pause_17, using the R.id.ejer16 id.
 * It shows barra_m1_1 with its description and gif, and passes barra_m1_4 as the second string. It
 * is the only shown workout whose title is barra_m1_1.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.Clase1ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * It has a constructor only.
 */
public class MainActivity16 extends EjercicioActivity {

    /**
     * The int is 35, the same as in the other workout screens in this package.
     */
    public MainActivity16() {
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_01, R.id.ejer16,
                R.string.barra_m1_1, R.string.Desc_barra_m1_1, "barra_m1_1.gif", "0O0t3Ajkv4A", 35,
                R.string.barra_m1_4, Pause_16.class, Pause_17.class,
                Clase1ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
