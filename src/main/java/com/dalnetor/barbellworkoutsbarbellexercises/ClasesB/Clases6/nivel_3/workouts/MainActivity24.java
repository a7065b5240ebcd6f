/*
 * Configures the nivel_3 exercise screen between Pause_24 and Pause_25 entirely through the
 * EjercicioActivity constructor, adding no behaviour of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.Clase6ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause.Pause_25;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity24 extends EjercicioActivity {

    public MainActivity24() {
        // Shows barra_m9_5, which closes the 6, 9, 5 group. Its second title, barra_m9_6, wraps
        // back to the group's first exercise for the screen after Pause_25.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_06, R.id.ejer24,
                R.string.barra_m9_5, R.string.Desc_barra_m9_5, "barra_m9_5.gif", "pSS4m5o-L2o", 35,
                R.string.barra_m9_6, Pause_24.class, Pause_25.class,
                Clase6ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
