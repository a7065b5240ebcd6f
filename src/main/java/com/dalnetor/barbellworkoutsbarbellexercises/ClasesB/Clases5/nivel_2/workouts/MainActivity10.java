/*
 * Sets up a level-2 superset exercise screen between Pause_10 and Pause_11, entirely through the
 * EjercicioActivity constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.Clase5ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity10 extends EjercicioActivity {

    /**
     * Shows barra_m8_15 under id ejer10 with 35, while its pauses pass 10 and 70. The trailing
     * barra_m8_9 is the exercise of MainActivity11, the next exercise screen.
     */
    public MainActivity10() {
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_05, R.id.ejer10,
                R.string.barra_m8_15, R.string.Desc_barra_m8_15, "barra_m8_15.gif", "rQ8Frwc9Yb8", 35,
                R.string.barra_m8_9, Pause_10.class, Pause_11.class,
                Clase5ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
