/*
 * Configures the nivel_3 exercise screen between Pause_20 and Pause_21 entirely through the
 * EjercicioActivity constructor, adding no behaviour of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.Clase6ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity20 extends EjercicioActivity {

    public MainActivity20() {
        // Shows barra_m9_9, the middle exercise of the 6, 9, 5 group. The second title,
        // barra_m9_5, is that group's last exercise, matching the last entry of the class screen's
        // arrays.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_06, R.id.ejer20,
                R.string.barra_m9_9, R.string.Desc_barra_m9_9, "barra_m9_9.gif", "Jg9cQ-UTT_w", 35,
                R.string.barra_m9_5, Pause_20.class, Pause_21.class,
                Clase6ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
