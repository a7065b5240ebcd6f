/*
 * Sets up the pause screen between MainActivity11 and MainActivity12 of the level-2 superset
 * chain, using only the PausaActivity constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.Clase5ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_12 extends PausaActivity {

    /**
     * Uses MainActivity12's exercise barra_m8_15 and id ejer12 with the number 10. Apart from the
     * id and the neighbours, the values are identical to Pause_10. The trailing barra_m8_9 is
     * MainActivity11's exercise.
     */
    public Pause_12() {
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_05, R.id.ejer12,
                R.string.barra_m8_15, R.string.Desc_barra_m8_15, "barra_m8_15.gif", "rQ8Frwc9Yb8", 10,
                R.string.barra_m8_9, MainActivity11.class, MainActivity12.class,
                Clase5ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
