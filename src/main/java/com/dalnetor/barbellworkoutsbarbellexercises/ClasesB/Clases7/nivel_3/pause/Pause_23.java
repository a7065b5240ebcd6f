/*
 * Sets up the pause screen with view id ejer23 in the giant-set layout. PausaActivity receives
 * every value and does the work.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.Clase7ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_23 extends PausaActivity {

    public Pause_23() {
        // Its class arguments are MainActivity22 and MainActivity23, and the trailing barra_m6_6
        // equals MainActivity22's string. That follows the same pattern as the other pauses, whose
        // last string is the one used by the lower-numbered neighbour. The number is 10.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_07, R.id.ejer23,
                R.string.barra_m6_9, R.string.Desc_barra_m6_9, "barra_m6_9.gif", "GPAhm5A-am4", 10,
                R.string.barra_m6_6, MainActivity22.class, MainActivity23.class,
                Clase7ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
