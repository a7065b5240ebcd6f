/*
 * Configures the tenth workout screen of the nivel_2 sequence for EjercicioActivity, passing the
 * barra_m6_5 pair, barra_m6_5.gif and its identifier string under view id ejer10, with barra_m6_8
 * as the ninth resource.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.Clase7ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity10 extends EjercicioActivity {

    public MainActivity10() {
        // Pause_10 and Pause_11 fill the two class slots, and Pause_11 in turn names
        // MainActivity10 and MainActivity11, closing the chain in both directions. The integer is
        // 35, the same as in every other workout class here.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_07, R.id.ejer10,
                R.string.barra_m6_5, R.string.Desc_barra_m6_5, "barra_m6_5.gif", "m0ehlaZL1TM", 35,
                R.string.barra_m6_8, Pause_10.class, Pause_11.class,
                Clase7ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
