/*
 * Sets up a level-2 superset exercise screen between Pause_15 and Pause_16, using the
 * EjercicioActivity constructor alone.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.Clase5ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity15 extends EjercicioActivity {

    /**
     * Shows barra_m8_4 under id ejer15 with 35 and passes barra_m8_1 in the trailing slot.
     * Pause_16 is its higher neighbour.
     */
    public MainActivity15() {
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_05, R.id.ejer15,
                R.string.barra_m8_4, R.string.Desc_barra_m8_4, "barra_m8_4.gif", "MN_4wRthxnE", 35,
                R.string.barra_m8_1, Pause_15.class, Pause_16.class,
                Clase5ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
